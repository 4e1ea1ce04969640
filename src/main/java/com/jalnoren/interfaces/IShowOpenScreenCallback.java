package com.jalnoren.interfaces;

/**
 * 开屏广告展示的事件，参数是广告来源的名字
 */
public interface IShowOpenScreenCallback {

    void onRequest(String name);

    void onCreate(String name);

    void onError(String name, String msg);

    void onClick(String name);

    /** 跳过 */
    void onPass(String name);

    void onDismissed(String name);

    void onLeaveApp(String name);
}
