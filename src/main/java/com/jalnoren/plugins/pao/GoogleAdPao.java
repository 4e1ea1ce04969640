package com.jalnoren.plugins.pao;

import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugins.interfaces.IGoogleAd;

/**
 * 国际版广告：转给插件 "GoogleAd"（IGoogleAd）；插件不存在时没有数据
 */
public class GoogleAdPao {
    private static IGoogleAd plugin() {
        return (IGoogleAd) BasePao.getPlugin("GoogleAd");
    }

    public static String getADData(String type) {
        IGoogleAd plugin = plugin();
        return plugin == null ? "" : plugin.getADData(type);
    }

    public static void handleLocalData(String type) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(type);
        }
    }

    public static void onHandleGoogleData(GoogleDataBean response, String type) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.onHandleGoogleData(response, type);
        }
    }
}
