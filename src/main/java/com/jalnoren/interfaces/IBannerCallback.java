package com.jalnoren.interfaces;

/**
 * Banner 广告的事件，参数是广告来源的名字
 */
public interface IBannerCallback {

    void onRequest(String event);

    void onCreate(String event);

    void onExposure(String event);

    /** 统计用的曝光 */
    void onExposureDG();

    /** 统计用的错误 */
    void onErrorDG(String error);

    void onClick(String event);

    void onDismiss(String event);

    void onLeaveApp(String leaveAppName);

    void onError(String event, String errorMsg);
}
