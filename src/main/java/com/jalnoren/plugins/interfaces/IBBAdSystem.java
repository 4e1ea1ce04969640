package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.JsonInfoBean;

import java.util.List;

/**
 * 自有广告插件（"JalnorenAd"）的能力，BBAdSystemPao 按名字调用
 */
public interface IBBAdSystem {
    /** 某类广告的数据（JSON），没有时为空串 */
    String getADData(String type);

    /** 请求失败时使用本地的广告数据 */
    void handleLocalData(String type);

    /** 处理请求到的广告列表 */
    void onHandleData(List<JsonInfoBean> response, String type);

    /** 记录一次展示（key、更新时间、可展示次数） */
    void writeShowTime(String key, String updateTime, String showNum);

    /** 打开广告网页 */
    void openAdWebView(String adType, String clickUrl, String coid, String cpid);

    /** 添加广告网页 */
    void addAdWebView(String type);

    /** 本地的应用数据（JSON），没有时为空串 */
    String getLocalApkData(String type);

    /** 记一次本地应用推荐的展示（type 为广告位，localApkType 为 uninstall / enjoy / unopened） */
    void saveLocalApkData(String type, String appKey, String localApkType);

    /** 请求家长中心的广告 */
    void requestParentCenterAd();
}
