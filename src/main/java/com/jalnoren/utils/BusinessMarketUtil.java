package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.jalnoren.utils.downloadutils.SystemDownloadInfo;
import com.jalnoren.utils.downloadutils.SystemDownloadUtil;

/**
 * 应用市场：去市场下载应用、应用更新，以及打开应用各阶段的统计。
 * 阶段（AnalysisBean.status）："1" 请求下载、"2" 下载完成、"3" 请求安装、"4" 安装完成；
 * 发往（apiTag）："1" 友盟事件（str1 id，str2 值）、"2" 友盟键值事件（str1 id，str2 键，str3 值）、"3" Aiolos 事件。
 */
public class BusinessMarketUtil {

    private BusinessMarketUtil() {
    }

    private static Intent marketIntent(String appKey) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appKey))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** 本机有应用市场 */
    private static boolean hasMarket() {
        return marketIntent(App.get().getPackageName()).resolveActivity(App.get().getPackageManager()) != null;
    }

    /**
     * 下载应用是否去应用市场：开关 "download_state" 不为 "0"，且本机有应用市场
     */
    public static boolean checkDownloadMarket() {
        return !"0".equals(SpUtil.getString("download_state", "1")) && hasMarket();
    }

    /** 家长中心专题页用的盒子样式（开关接口的 "box_style"） */
    public static String getBoxMask() {
        return SpUtil.getString("box_style", "0");
    }

    /** 发出这个应用在某一阶段的统计事件 */
    public static void sendStageEvents(OpenAppBean bean, String status) {
        if (bean == null || bean.analysisBeanList == null) {
            return;
        }
        for (AnalysisBean event : bean.analysisBeanList) {
            if (event == null || !TextUtils.equals(status, event.status)) {
                continue;
            }
            if ("1".equals(event.apiTag)) {
                UmengAnalytics.get().sendEvent(event.str1, event.str2);
            } else if ("2".equals(event.apiTag)) {
                UmengAnalytics.get().sendEventWithMap(event.str1, event.str2, event.str3);
            } else if ("3".equals(event.apiTag)) {
                AiolosAnalytics.get().recordEvent(event.str1, event.str2);
            }
        }
    }

    /** 去应用市场的应用页（请求下载） */
    static boolean openMarket(OpenAppBean bean) {
        try {
            App.get().startActivity(marketIntent(bean.appKey));
        } catch (Exception e) {
            LogUtil.e("BusinessMarketUtil", "market " + bean.appKey + ": " + e);
            return false;
        }
        sendStageEvents(bean, "1");
        InstallUtil.get().watchInstall(bean);
        return true;
    }

    /** 用系统下载器下载应用（请求下载）；下载完成、请求安装、安装完成的统计随后由下载器和安装广播发出 */
    public static boolean download(OpenAppBean bean) {
        if (TextUtils.isEmpty(bean.url)) {
            return false;
        }
        SystemDownloadUtil.get().download(new SystemDownloadInfo(bean.url, bean.appKey, bean.appName, bean));
        sendStageEvents(bean, "1");
        return true;
    }

    /** 去应用市场；没有市场时提示 */
    public static void openMarketOrTip(OpenAppBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.appKey)) {
            return;
        }
        if (!hasMarket() || !openMarket(bean)) {
            ToastUtil.toastShort("请先安装应用市场");
        }
    }

    /** 已安装就打开，否则去应用市场 */
    public static void openApp(OpenAppBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.appKey)) {
            return;
        }
        if (ApkUtil.isInstalled(bean.appKey)) {
            ApkUtil.launchApp(bean.appKey, false);
        } else {
            openMarketOrTip(bean);
        }
    }

    /** 更新本应用：去应用市场，不能去市场时下载 bean.url 的安装包 */
    public static void updateLink(OpenAppBean bean) {
        if (bean == null) {
            return;
        }
        if (checkDownloadMarket() && openMarket(bean)) {
            return;
        }
        if (!download(bean)) {
            ToastUtil.toastShort("请先安装应用市场");
        }
    }
}
