package com.jalnoren.plugin.magicview.campaign.bean;

/**
 * 一个活动还能显示的次数（存在本地）：活动 id、它的 updateTime、剩余次数（负数为不限）
 */
public class CampaignShowCountInfoBean {
    public String id;
    public String updateTime;
    public int showNum;
}
