package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.umeng.UmengAnalytics;

/**
 * 友盟统计：交给应用的友盟封装（UmengAnalytics）
 */
public class UmPao {

    public static void sendEvent(String eventId) {
        UmengAnalytics.get().sendEvent(eventId);
    }

    public static void sendEvent(String eventId, String value) {
        UmengAnalytics.get().sendEvent(eventId, value);
    }

    public static void sendEventWithMap(String eventId, String key, String value) {
        UmengAnalytics.get().sendEventWithMap(eventId, key, value);
    }

    public static void beginPage(String pageName) {
        UmengAnalytics.get().beginPage(pageName);
    }

    public static void endPage(String pageName) {
        UmengAnalytics.get().endPage(pageName);
    }

    public static void onEventBegin(String eventId, String key, String value) {
        UmengAnalytics.get().onEventBegin(eventId, key, value);
    }

    public static void onEventEnd(Context context, String eventId, String key, String value) {
        UmengAnalytics.get().onEventEnd(context, eventId, key, value);
    }
}
