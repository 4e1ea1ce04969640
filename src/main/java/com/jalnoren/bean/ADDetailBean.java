package com.jalnoren.bean;

import java.util.List;

/**
 * 广告 json 里的一条广告：媒体数据的字段之外，还有素材、投放时间与地区
 */
public class ADDetailBean extends ADMediaBean {

    private String id;
    private String image;
    private String video;
    private String startTime;
    private String endTime;
    private String openUrl;
    private String dlNetType;
    private String showApps;
    private String channel;
    private String regionCountry;
    private String isPush;
    private String oppoAppKey;
    private String modifiedTime;
    private String zipName;
    private List<RegionListBean> regionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getDlNetType() {
        return dlNetType;
    }

    public void setDlNetType(String dlNetType) {
        this.dlNetType = dlNetType;
    }

    public String getShowApps() {
        return showApps;
    }

    public void setShowApps(String showApps) {
        this.showApps = showApps;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRegionCountry() {
        return regionCountry;
    }

    public void setRegionCountry(String regionCountry) {
        this.regionCountry = regionCountry;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public List<RegionListBean> getRegionList() {
        return regionList;
    }

    public void setRegionList(List<RegionListBean> regionList) {
        this.regionList = regionList;
    }
}
