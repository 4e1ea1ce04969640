// Stand-in for the RePlugin plug-in host framework (com.qihoo360.replugin), which is not served here. It records the
// plug-ins installed through it and answers for the plug-ins it holds; it loads no code. A plug-in file is an APK,
// read for its package name and version code as the host would, or the file the stand-in server serves for one (a
// line "plugin <package name> <version code>"); an unreadable file or an older version is refused and reported to the
// event callbacks.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RePlugin {
    private static final Map<String, PluginInfo> INSTALLED = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> PRELOADED = new ConcurrentHashMap<>();
    private static Context context;
    private static RePluginConfig config = new RePluginConfig();

    public static class App {
        public static void attachBaseContext(Application application, RePluginConfig hostConfig) {
            context = application;
            config = hostConfig;
        }
    }

    public static PluginInfo install(String path) {
        File file = new File(path);
        PackageInfo archive = null;
        if (context != null && file.isFile()) {
            archive = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (archive == null) {
                archive = readServedPlugin(file);
            }
        }
        if (archive == null) {
            fail(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
            return null;
        }
        PluginInfo old = INSTALLED.get(archive.packageName);
        if (old != null && old.getVersion() > archive.versionCode) {
            fail(path, RePluginEventCallbacks.InstallResult.VERIFY_VER_FAIL);
            return null;
        }
        PluginInfo info = new PluginInfo(archive.packageName, archive.versionCode, path);
        INSTALLED.put(info.getPackageName(), info);
        if (config.eventCallbacks != null) {
            config.eventCallbacks.onInstallPluginSucceed(info);
        }
        return info;
    }

    private static PackageInfo readServedPlugin(File file) {
        try {
            String[] words = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().split(" ");
            if (words.length == 3 && "plugin".equals(words[0])) {
                PackageInfo info = new PackageInfo();
                info.packageName = words[1];
                info.versionCode = Integer.parseInt(words[2]);
                return info;
            }
        } catch (IOException | NumberFormatException e) {
            // not such a file either
        }
        return null;
    }

    private static void fail(String path, RePluginEventCallbacks.InstallResult code) {
        if (config.eventCallbacks != null) {
            config.eventCallbacks.onInstallPluginFailed(path, code);
        }
    }

    public static boolean isPluginInstalled(String pluginName) {
        return INSTALLED.containsKey(pluginName);
    }

    /** The installed version, or -1 when the host holds no such plug-in. */
    public static int getPluginVersion(String pluginName) {
        PluginInfo info = INSTALLED.get(pluginName);
        return info == null ? -1 : info.getVersion();
    }

    public static boolean preload(String pluginName) {
        if (!INSTALLED.containsKey(pluginName)) {
            return false;
        }
        PRELOADED.put(pluginName, true);
        return true;
    }
}
