package com.jalnoren.plugins.pao;

import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugins.interfaces.IWebView;

/**
 * 网页：转给插件 "WebView"（IWebView）；插件不存在时不打开
 */
public class WebViewPao {
    public static void showCampaignWebviewActivity(CampaignBean campaignBean) {
        IWebView plugin = (IWebView) BasePao.getPlugin("WebView");
        if (plugin != null) {
            plugin.showCampaignWebviewActivity(campaignBean);
        }
    }
}
