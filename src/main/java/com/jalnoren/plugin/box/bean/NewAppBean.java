package com.jalnoren.plugin.box.bean;

/**
 * 新品列表里的一个应用（OPPO 渠道用 oppoAppKey）
 */
public class NewAppBean {
    private String appKey;
    private String oppoAppKey;
    private String appName;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
