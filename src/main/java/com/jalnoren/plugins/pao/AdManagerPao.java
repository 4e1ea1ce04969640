package com.jalnoren.plugins.pao;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugins.interfaces.IAdManager;

/**
 * 广告管理：转给插件 "AdManager"（IAdManager）；插件不存在时各广告位都关闭，没有默认数据，开屏直接回调失败
 */
public class AdManagerPao {
    private static final String PLUGIN_NAME = "AdManager";

    private static IAdManager plugin() {
        return (IAdManager) BasePao.getPlugin(PLUGIN_NAME);
    }

    public static boolean isStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isStartUpOpen();
    }

    public static boolean isMediaShutDownOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaShutDownOpen();
    }

    public static boolean isInfixOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isInfixOpen();
    }

    public static boolean isMediaWelcomReOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaWelcomReOpen();
    }

    public static boolean isMediaWelcomReOnlyOne() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaWelcomReOnlyOne();
    }

    public static boolean isMediaMvReOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaMvReOpen();
    }

    public static boolean isAdMvPasterOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isAdMvPasterOpen();
    }

    public static boolean isBannerOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isBannerOpen();
    }

    public static boolean isMediaStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaStartUpOpen();
    }

    public static boolean isMediaPushOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isMediaPushOpen();
    }

    public static boolean isInspireOpen() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.isInspireOpen();
    }

    public static String getWelReDefaultData() {
        IAdManager plugin = plugin();
        return plugin == null ? "" : plugin.getWelReDefaultData();
    }

    public static void removeAllBanner() {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.removeAllBanner();
        }
    }

    public static void requestAdList(String type) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.requestAdList(type);
        }
    }

    public static void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback callback) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.showOpenScreen(viewGroup, callback);
        } else if (callback != null) {
            callback.onError(PLUGIN_NAME, "NoPlugin");
        }
    }

    public static boolean canShowStartupAd() {
        IAdManager plugin = plugin();
        return plugin != null && plugin.canShowStartupAd();
    }
}
