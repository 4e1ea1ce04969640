/*
 * Holds the constants shared by the plug-in update code: event ids recorded when a plug-in starts
 * downloading, finishes or fails a download, installs or starts up, the endpoints for the plug-in
 * list and for one plug-in's download detail, the folders that hold plug-in jars, and a table of
 * minimum versions that installed plug-ins must reach. Each endpoint getter picks a debug or
 * release default host from App.get().debug. When the 'jalnoren.server' system property is set, it
 * replaces that host in both builds and the path stays the same.
 */
package com.jalnoren.plugin.replugin;

import com.jalnoren.app.App;
import com.jalnoren.utils.SDCardUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件模块名常量类
 * 及对应的后台配置id
 */
public class BabyPluginC {
    /** 插件下载失败 */
    public final static String C_PLUGIN_DOWNLOAD_FAIL = "cb958fd0-e470-48dd-a577-30bdbba03219";
    /** 插件下载成功 */
    public final static String C_PLUGIN_DOWNLOAD_SUCCESS = "f86a2926-c759-4e85-8ac1-5d0d5fed9a36";
    /** 安装插件失败 */
    public final static String C_PLUGIN_INSTALL_FAIL = "eb4f8040-5c7c-4147-851d-a4769370e3fa";
    /** 安装插件成功 */
    public final static String C_PLUGIN_INSTALL_SUCCESS = "29e18fa7-51fa-4cf0-878b-99251f7095c1";
    /** 启动插件 */
    public final static String C_PLUGIN_STARTUP = "9f8995f9-6016-416d-8096-ed83bbe5d888";
    /** 插件开始下载 */
    public final static String C_PLUGIN_START_DOWNLOAD = "6cead5d8-6623-436b-901b-8d34202cd3f8";

    /**
     * BabyPluginUpdataManger calls this endpoint when it asks for the latest version of every
     * plug-in.
     */
    public static String getRepluginUpdataInfoUrl() {
        if (App.get().debug) {
            return System.getProperty("jalnoren.server", "http://beta-api.plugin-host.example") + "/V4/JSPatch/getList";
        } else {
            return System.getProperty("jalnoren.server", "http://app.plugin-host.example") + "/V4/JSPatch/getList";
        }
    }
    public static String getRepluginDownloadUrl() {
        if (App.get().debug) {
            return System.getProperty("jalnoren.server", "http://beta-app.plugin-host.example") + "/V4/JSPatch/getDetail";
        } else {
            return System.getProperty("jalnoren.server", "http://app.plugin-host.example") + "/V4/JSPatch/getDetail";
        }
    }

    /**
     * 调试插件路径
     */
    public static String PLUGIN_DEBUG_PATH = SDCardUtil.getSDPATH() + SDCardUtil.JALNOREN_PATH + "debugplugin/";

    /**
     * The update code builds each jar's file path as this folder, then the package name, then
     * '.jar'.
     */
    public static String getPluginPath() {
        // Plug-in code is kept in the app's own files, where no other app can put a jar to be installed.
        return App.get().getFilesDir().getPath() + "/plugin/";
    }

    /**
     * 插件最小控制版本号
     * 强制升级到此版本
     */
    public static Map<String, Integer> MIN_BABYPLUGIN_CONTROL;

    static{
        // Keys are plug-in package names and values are version codes; for example, webview
        // installed at 1001 against its entry of 1002 makes both update checks return false.
        MIN_BABYPLUGIN_CONTROL = new HashMap<>();
        MIN_BABYPLUGIN_CONTROL.put("com.jalnoren.plugin.webview", 1002);
        MIN_BABYPLUGIN_CONTROL.put("com.jalnoren.plugin.verify", 1000);
        MIN_BABYPLUGIN_CONTROL.put("com.jalnoren.plugin.rest", 1000);
        MIN_BABYPLUGIN_CONTROL.put("com.jalnoren.plugin.videool", 1000);
    }
}
