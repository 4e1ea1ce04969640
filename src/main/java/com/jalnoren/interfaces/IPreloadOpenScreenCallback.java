package com.jalnoren.interfaces;

/**
 * 开屏广告预加载的事件
 */
public interface IPreloadOpenScreenCallback {

    void onRequest(String adType);

    void onError(String adType, String errorMsg);
}
