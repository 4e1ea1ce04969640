package com.jalnoren.aiolos.data;

/** The app part of an upload: app key ("aky"), package ("apk"), version name ("ave"), channel ("ach"). */
public class ChannelInfo {
    private final String appKey;
    private final String packageName;
    private final String versionName;
    private final String channel;

    public ChannelInfo(String appKey, String packageName, String versionName, String channel) {
        this.appKey = appKey;
        this.packageName = packageName;
        this.versionName = versionName;
        this.channel = channel;
    }

    public String getAppKey() { return appKey; }
    public String getPackageName() { return packageName; }
    public String getVersionName() { return versionName; }
    public String getChannel() { return channel; }
}
