package com.jalnoren.plugin.babybusad.bean;

/**
 * 本地 apk 广告（localApkType 类）里 appKey 这个应用已展示的次数
 */
public class ShowNumBean {
    private String appKey;
    private String curShowNum;
    private String localApkType;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCurShowNum() {
        return curShowNum;
    }

    public void setCurShowNum(String curShowNum) {
        this.curShowNum = curShowNum;
    }

    public String getLocalApkType() {
        return localApkType;
    }

    public void setLocalApkType(String localApkType) {
        this.localApkType = localApkType;
    }
}
