package com.jalnoren.plugin.notification.bean;

/**
 * 自推送的一条通知
 */
public class SelfPushBean {
    private String id;
    private String title;
    private String intro;
    private String openUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
