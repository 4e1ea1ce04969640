package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用包信息：渠道（manifest 的 meta-data，App.channel）决定国际版（海外渠道）、Google 渠道、LY 渠道；
 * 安装和下载状态来自 PackageManager 和下载目录。
 */
public class ApkUtil {

    /** Google Play 渠道 */
    public static final String GOOGLE_CHANNEL = "A005";
    /** LY（游戏中心）渠道 */
    public static final String LY_CHANNEL = "A031";
    /** 国际版的渠道（海外发行） */
    private static final Set<String> INTERNATIONAL_CHANNELS = new HashSet<>(Arrays.asList(GOOGLE_CHANNEL, "A008"));
    /** meta-data：国际版（多语言版）的包 */
    public static final String META_INTERNATIONAL_APP = "IS_INTERNATIONAL_APP";
    /** meta-data：首发包 */
    public static final String META_FIRST_PUBLISH = "IS_FIRST_PUBLISH";
    /** OPPO 市场包名的后缀 */
    private static final String OPPO_SUFFIX = ".nearme.gamecenter";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private ApkUtil() {
    }

    private static String channel() {
        String channel = App.get().channel;
        return channel == null ? "" : channel;
    }

    /** 是否国际版（海外渠道） */
    public static boolean isInternationalApp() {
        return INTERNATIONAL_CHANNELS.contains(channel());
    }

    /** 是否 Google Play 渠道 */
    public static boolean isGoogleChannelApp() {
        return GOOGLE_CHANNEL.equals(channel());
    }

    /** 是否 LY 渠道 */
    public static boolean isLY() {
        return LY_CHANNEL.equals(channel());
    }

    /** 国际版（多语言版，meta-data IS_INTERNATIONAL_APP）发在国内渠道上 */
    public static boolean isDomesticChannelInternationalApp() {
        return !isInternationalApp() && App.get().METADATA != null
                && App.get().METADATA.getBoolean(META_INTERNATIONAL_APP, false);
    }

    /** 是否首发包（meta-data IS_FIRST_PUBLISH） */
    public static boolean isFirstPublish() {
        return App.get().METADATA != null && App.get().METADATA.getBoolean(META_FIRST_PUBLISH, false);
    }

    /** 应用名（manifest 的 label） */
    public static String getAppName() {
        Context context = App.get();
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /** 去掉市场包名的后缀，得到应用的 appKey（包名） */
    public static String dealPackageName(String packageName) {
        if (packageName == null) {
            return "";
        }
        String name = packageName.trim();
        if (name.endsWith(OPPO_SUFFIX)) {
            name = name.substring(0, name.length() - OPPO_SUFFIX.length());
        }
        return name;
    }

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return App.get().getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalledWeiXin() {
        return isInstalled(WEIXIN_PACKAGE);
    }

    public static Map<String, Boolean> isInstalleds(List<String> packageList) {
        Map<String, Boolean> result = new HashMap<>();
        for (String packageName : packageList) {
            result.put(packageName, isInstalled(packageName));
        }
        return result;
    }

    /** 完整的 apk（PackageManager 能读出包信息） */
    public static boolean apkIsComplete(String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return false;
        }
        try {
            PackageInfo info = App.get().getPackageManager().getPackageArchiveInfo(filePath, 0);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** 下载目录里有这个应用的完整 apk */
    public static boolean isDownloaded(String appKey) {
        return !TextUtils.isEmpty(appKey) && apkIsComplete(PathUtil.getApkPath(appKey));
    }

    /** 每个 appKey：1 已下载，0 未下载 */
    public static Map<String, Integer> isDownloadeds(List<String> appKeys) {
        Map<String, Integer> result = new HashMap<>();
        for (String appKey : appKeys) {
            result.put(appKey, isDownloaded(appKey) ? 1 : 0);
        }
        return result;
    }

    /**
     * 打开已安装的应用
     *
     * @param isCleanup 是否清掉该应用已有的任务栈
     */
    public static boolean launchApp(String packageName, boolean isCleanup) {
        return launchAppWithParams(packageName, isCleanup, null);
    }

    /**
     * 打开已安装的应用，并把参数作为 Intent 的 extra 带过去
     */
    public static boolean launchAppWithParams(String packageName, boolean isCleanup, Map<String, String> params) {
        if (!isInstalled(packageName)) {
            return false;
        }
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isCleanup) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            App.get().startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.e("launchApp", e.toString());
            return false;
        }
    }
}
