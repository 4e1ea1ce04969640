// Stand-in for the Baidu ad service (not reachable here): which unit ids it serves. Real unit ids are numbers, so a
// unit id that is all digits is served one plain ad; any other unit is unknown and fails, as the service does.
package com.baidu.mobads;

final class StandInAds {
    private StandInAds() {
    }

    static boolean isKnownUnit(String unitId) {
        return unitId != null && unitId.matches("[0-9]+");
    }
}
