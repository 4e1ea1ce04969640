// Stand-in for the GDT ad service (not reachable here): which placements it serves. Real placement ids are numbers,
// so an all-digit id is served one plain ad; any other placement is unknown and fails (GDT error 5004, no ad). A
// placement is filled with app (download) ads when its id ends in an odd digit, with web ads when it ends in an even one.
package com.qq.e.ads.nativ;

final class StandInUnits {
    static final int NO_AD = 5004;

    private StandInUnits() {
    }

    static boolean isKnown(String appId, String posId) {
        return appId != null && !appId.isEmpty() && posId != null && posId.matches("[0-9]+");
    }

    static boolean servesApps(String posId) {
        return (posId.charAt(posId.length() - 1) - '0') % 2 == 1;
    }
}
