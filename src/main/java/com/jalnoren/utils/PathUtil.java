package com.jalnoren.utils;

import com.jalnoren.app.C;

import java.io.File;

/**
 * 应用图标和 apk 的本地路径
 */
public class PathUtil {

    private PathUtil() {
    }

    /** 应用图标：C.Path.ICON_PATH + appKey + ".png" */
    public static String getIconPath(String appKey) {
        return C.Path.ICON_PATH + appKey + ".png";
    }

    /** 下载的 apk：C.Path.APK_PATH + appKey + ".apk" */
    public static String getApkPath(String appKey) {
        return C.Path.APK_PATH + appKey + ".apk";
    }

    /** 图标已下载完整（文件存在且非空） */
    public static boolean iconIsComplete(String appKey) {
        File file = new File(getIconPath(ApkUtil.dealPackageName(appKey)));
        return file.isFile() && file.length() > 0;
    }
}
