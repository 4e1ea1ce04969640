/*
 * Holds a payment title and separate Android and iOS description texts, filled by Gson from the
 * JSON keys named in the @SerializedName annotations.
 */
package com.jalnoren.plugin.payview.bean;

import com.google.gson.annotations.SerializedName;

public class VipServiceDocBean {

    @SerializedName("pay_title")
    private String title;

    /**
     * Gson matches on the annotation string, not the field name, so changing that string stops the
     * key from being read.
     */
    @SerializedName("pay_describe_android")
    private String androidInfo;

    @SerializedName("pay_describe_ios")
    private String iosInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAndroidInfo() {
        return androidInfo;
    }

    public void setAndroidInfo(String androidInfo) {
        this.androidInfo = androidInfo;
    }

    public String getIosInfo() {
        return iosInfo;
    }

    public void setIosInfo(String iosInfo) {
        this.iosInfo = iosInfo;
    }
}
