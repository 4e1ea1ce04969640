/*
 * Analytics keys for notification status reporting: aliases of the EventCodes ids, the event sent
 * when a pushed notification is shown, and four per-status keys used by AnalysisReporter.
 */
package com.jalnoren.plugin.notification.analytics;

public interface StatusKeys {
    String EVENT_ID_A = EventCodes.SECONDARY_EVENT_ID;
    String EVENT_ID_B = EventCodes.PRIMARY_EVENT_ID;
    // 通知栏通知展示
    String MEDIA_PUSH_SHOWN_EVENT = "E6A276A01FC8732B64F18FEA87F5BF95";
    String STATUS_1_KEY = "9F262CFBF94781AEE6DB8963E1D8AEF8";
    String ITEM_TOKEN = "B1C9571852E381B8DB287B0C7335AEBE";
    String STATUS_2_KEY = "2858F0B69DE0270340DE6804BBEDA575";
    String STATUS_3_KEY = "7870B4D23B731C877E401DD24CA7E051";
    String STATUS_4_KEY = "094F6C2B22CECF64B0AE3E60362292F3";
}
