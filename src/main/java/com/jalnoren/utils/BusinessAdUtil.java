package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * 广告业务规则。
 * adType："ad" 广告、"selfad" 自家推荐、"default" 默认（本地）推荐、"thirdad" 第三方广告；
 * mediaType："1" 独立开屏、"2" 通龄、"3" 分龄（mediaAge 为年龄）；openType："1" 打开/下载应用、"2" 网页。
 * 时间都是秒级时间戳文字。
 */
public class BusinessAdUtil {

    /** OPPO 渠道：推荐应用用 oppoAppKey */
    public static final String OPPO_CHANNEL = "A016";
    /** 统计：广告图片下载 */
    public static final String EVENT_IMAGE_DOWNLOAD = "AD_IMAGE_DOWNLOAD";

    private BusinessAdUtil() {
    }

    public static boolean isAd(String adType) {
        return "ad".equals(adType);
    }

    public static boolean isThirdAd(String adType) {
        return "thirdad".equals(adType);
    }

    public static boolean isDefaultAd(String adType) {
        return "default".equals(adType);
    }

    public static boolean isIndependentSelfAd(String mediaType) {
        return "1".equals(mediaType);
    }

    public static boolean isAllAgeSelfAd(String mediaType) {
        return "2".equals(mediaType);
    }

    public static boolean isOneAgeSelfAd(String mediaType) {
        return "3".equals(mediaType);
    }

    /** 分龄广告的年龄标签，如 "3" 得 "3岁" */
    public static String getStrFromMediaAge(String mediaAge) {
        return TextUtils.isEmpty(mediaAge) ? "" : mediaAge + "岁";
    }

    /** 点击是打开或下载应用（不是网页） */
    public static boolean isDownloadAction(String openType) {
        return "1".equals(openType);
    }

    /**
     * 当前网络能否请求第三方广告：开关 "thirdad_network_state" 为 "1" 时任何网络都可以，否则只在 WiFi 下
     */
    public static boolean isRightNet4ThirdAd() {
        if ("1".equals(SpUtil.getString("thirdad_network_state", ""))) {
            return NetUtil.isNetActive();
        }
        return NetUtil.isWiFiActive();
    }

    private static long seconds(String time) {
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1L;
        }
    }

    /** 现在在开始和结束时间之间（结束时间为空表示不结束；开始时间不对算不在期内） */
    public static boolean inTime(String startTime, String endTime) {
        long now = System.currentTimeMillis() / 1000;
        long start = seconds(startTime);
        if (start < 0 || now < start) {
            return false;
        }
        long end = seconds(endTime);
        return TextUtils.isEmpty(endTime) || end >= now;
    }

    /** 还没到开始时间 */
    public static boolean notStarted(String startTime) {
        long start = seconds(startTime);
        return start > System.currentTimeMillis() / 1000;
    }

    /** 推荐应用的 appKey：OPPO 渠道有 oppoAppKey 时用它 */
    public static String getAppKeyWithChannel(DefaultDataBean bean) {
        if (TextUtils.equals(App.get().channel, OPPO_CHANNEL) && !TextUtils.isEmpty(bean.getOppoAppKey())) {
            return bean.getOppoAppKey();
        }
        return bean.getAppKey();
    }

    /** 点击推荐应用会做什么："打开"、"安装"、"跳转渠道"（去应用市场）或 "下载" */
    public static String getClickOperation(String appKey) {
        if (ApkUtil.isInstalled(appKey)) {
            return "打开";
        }
        if (ApkUtil.isDownloaded(appKey)) {
            return "安装";
        }
        if (BusinessMarketUtil.checkDownloadMarket()) {
            return "跳转渠道";
        }
        return "下载";
    }

    public static void sendUmeng4DownloadImageCount(String adPosition) {
        UmengAnalytics.get().sendEventWithMap(EVENT_IMAGE_DOWNLOAD, adPosition, "开始");
    }

    public static void sendUmeng4DownloadImageSuccess(String adPosition) {
        UmengAnalytics.get().sendEventWithMap(EVENT_IMAGE_DOWNLOAD, adPosition, "成功");
    }

    public static void sendUmeng4DownloadImageFauilt(String adPosition, String reason) {
        UmengAnalytics.get().sendEventWithMap(EVENT_IMAGE_DOWNLOAD, adPosition, "失败_" + reason);
    }
}
