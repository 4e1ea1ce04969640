package com.jalnoren.plugins.pao;

import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.plugins.interfaces.IBBAdSystem;

import java.util.List;

/**
 * 自有广告：转给插件 "JalnorenAd"（IBBAdSystem）；插件不存在时没有数据，其余什么都不做
 */
public class BBAdSystemPao {
    private static final String PLUGIN_NAME = "JalnorenAd";

    private static IBBAdSystem plugin() {
        return (IBBAdSystem) BasePao.getPlugin(PLUGIN_NAME);
    }

    public static String getADData(String type) {
        IBBAdSystem plugin = plugin();
        return plugin == null ? "" : plugin.getADData(type);
    }

    public static void handleLocalData(String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(type);
        }
    }

    public static void onHandleData(List<JsonInfoBean> response, String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.onHandleData(response, type);
        }
    }

    public static void writeShowTime(String key, String updateTime, String showNum) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.writeShowTime(key, updateTime, showNum);
        }
    }

    public static void openAdWebView(String adType, String clickUrl, String coid, String cpid) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.openAdWebView(adType, clickUrl, coid, cpid);
        }
    }

    public static void addAdWebView(String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.addAdWebView(type);
        }
    }

    public static String getLocalApkData(String type) {
        IBBAdSystem plugin = plugin();
        return plugin == null ? "" : plugin.getLocalApkData(type);
    }

    public static void saveLocalApkData(String type, String appKey, String localApkType) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.saveLocalApkData(type, appKey, localApkType);
        }
    }

    public static void requestParentCenterAd() {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.requestParentCenterAd();
        }
    }
}
