package com.jalnoren.bean;

/**
 * 一个广告位的配置：广告商类型（2 百度、12 广点通、13、11、14、99 自家…）、广告形式（1、5、7）和广告商给的 id
 */
public class AdConfigItemBean {

    private String advertiserType;
    private String adFormat;
    private String adAppId;
    private String adUnitId;
    /** 横竖屏，由展示方设定 */
    private int orientation;

    public AdConfigItemBean(String advertiserType, String adFormat) {
        this.advertiserType = advertiserType;
        this.adFormat = adFormat;
    }

    public AdConfigItemBean(String advertiserType, String adFormat, String adAppId, String adUnitId) {
        this(advertiserType, adFormat);
        this.adAppId = adAppId;
        this.adUnitId = adUnitId;
    }

    public String getAdvertiserType() {
        return advertiserType;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
