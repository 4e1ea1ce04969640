package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.CampaignBean;

/**
 * 网页插件（"WebView"）的能力，WebViewPao 按名字调用
 */
public interface IWebView {
    /** 打开活动网页 */
    void showCampaignWebviewActivity(CampaignBean campaignBean);
}
