package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.plugins.interfaces.IUm;

/**
 * 友盟统计：转给插件 "Umeng"（IUm）；插件不存在时不发送
 */
public class UmPao {
    private static IUm plugin() {
        return (IUm) BasePao.getPlugin("Umeng");
    }

    public static void sendEvent(String eventId) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId);
        }
    }

    public static void sendEvent(String eventId, String value) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId, value);
        }
    }

    public static void sendEventWithMap(String eventId, String key, String value) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.sendEventWithMap(eventId, key, value);
        }
    }

    public static void beginPage(String pageName) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.beginPage(pageName);
        }
    }

    public static void endPage(String pageName) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.endPage(pageName);
        }
    }

    public static void onEventBegin(String eventId, String key, String value) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.onEventBegin(eventId, key, value);
        }
    }

    public static void onEventEnd(Context context, String eventId, String key, String value) {
        IUm plugin = plugin();
        if (plugin != null) {
            plugin.onEventEnd(context, eventId, key, value);
        }
    }
}
