package com.jalnoren.bean;

/**
 * 分享动作：动作、平台、是否来自网页
 */
public class ShareActionBean {

    private String action;
    private String platform;
    private boolean shareFromJs;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isShareFromJs() {
        return shareFromJs;
    }

    public void setShareFromJs(boolean shareFromJs) {
        this.shareFromJs = shareFromJs;
    }
}
