package com.jalnoren.bean;

/**
 * 分享的内容
 */
public class ShareDataBean {

    private String title;
    private String description;
    private String url;
    private String imageUrl;
    private String webViewTitle;
    private String shareTagList;
    private boolean shareFromJs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public String getShareTagList() {
        return shareTagList;
    }

    public void setShareTagList(String shareTagList) {
        this.shareTagList = shareTagList;
    }

    public boolean isShareFromJs() {
        return shareFromJs;
    }

    public void setShareFromJs(boolean shareFromJs) {
        this.shareFromJs = shareFromJs;
    }
}
