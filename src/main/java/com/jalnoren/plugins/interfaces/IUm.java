package com.jalnoren.plugins.interfaces;

import android.content.Context;

/**
 * 友盟统计插件（"Umeng"）的能力，UmPao 按名字调用
 */
public interface IUm {
    void sendEvent(String eventId);

    void sendEvent(String eventId, String value);

    void sendEventWithMap(String eventId, String key, String value);

    void beginPage(String pageName);

    void endPage(String pageName);

    void onEventBegin(String eventId, String key, String value);

    void onEventEnd(Context context, String eventId, String key, String value);
}
