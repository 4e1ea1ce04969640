package com.jalnoren.plugin.payview.bean;

/**
 * VIP服务条款（getVipServiceInfo 返回的 data 项）：标题与各平台的说明
 */
public class VipServiceInfoBean extends VipServiceDocBean {
}
