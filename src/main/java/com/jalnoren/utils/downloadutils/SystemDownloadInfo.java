package com.jalnoren.utils.downloadutils;

/**
 * 交给系统下载器的一个 apk：地址、应用的 appKey（包名）和通知栏里显示的名字
 */
public class SystemDownloadInfo {

    public final String url;
    public final String appKey;
    public final String shortName;

    public SystemDownloadInfo(String url, String appKey, String shortName) {
        this.url = url;
        this.appKey = appKey;
        this.shortName = shortName;
    }
}
