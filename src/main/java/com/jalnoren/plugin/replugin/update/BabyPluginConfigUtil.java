/*
 * Keeps, for each plug-in package name, the newest version code the server has announced, in a
 * preferences file opened in multi-process mode, and reads the version code of a jar on disk. An
 * empty name or a zero code is never written, and a missing entry reads as 0, which the update
 * checks treat as no pending update.
 */
package com.jalnoren.plugin.replugin.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;

public class BabyPluginConfigUtil {
    private final String PREFCE_NAME = "baby_plugin_preferences";
    private static BabyPluginConfigUtil instance = new BabyPluginConfigUtil();
    private SharedPreferences sp;

    private BabyPluginConfigUtil() {
        sp = App.get().getSharedPreferences(PREFCE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static BabyPluginConfigUtil getInstance() {
        return instance;
    }

    /**
     * 获取插件版本号
     */
    public int getPluginVersionCode(String pluginPackageName) {
        if (TextUtils.isEmpty(pluginPackageName)) {
            return 0;
        }
        return sp.getInt(pluginPackageName, 0);
    }

    /**
     * 设置插件版本号
     */
    public void setPluginVersionCode(String pluginPackageName, int code) {
        if (TextUtils.isEmpty(pluginPackageName) || code == 0) {
            return;
        }
        // commit writes synchronously, so the saved code is already stored when dlBabyRePluginData
        // goes on to request the download.
        sp.edit().putInt(pluginPackageName, code).commit();
    }

    public static int getPathApkVersionCode(File file) {
        PackageInfo packageInfo = App.get().getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
        if (null == packageInfo) {
            // Android version codes are positive, so -1 never matches a wanted code, and the
            // caller downloads the jar again instead of installing it.
            return -1;
        }
        return packageInfo.versionCode;
    }
}
