package com.jalnoren.plugin.notification.bean;

/**
 * 媒资推送的一项：推广的应用与通知栏展示的文字
 */
public class NotifyInfoBean {
    private String appKey;
    private String oppoAppKey;
    private String openType;
    private String openUrl;
    private String appName;
    private String title;
    private String intro;

    public String getAppKey() {
        return appKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
