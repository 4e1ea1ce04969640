package com.jalnoren.plugin.replugin.dl;

/**
 * 服务器上一个插件的最新版本；pluginState 1 仅 Wi-Fi 下载，2 任意网络下载
 */
public class BabyRePluginBean {
    private String packageName;
    private int versionCode;
    private int pluginState;

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getPluginState() {
        return pluginState;
    }
}
