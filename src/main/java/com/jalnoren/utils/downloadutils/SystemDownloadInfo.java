package com.jalnoren.utils.downloadutils;

import com.jalnoren.bean.OpenAppBean;

/**
 * 交给系统下载器的一个 apk：地址、应用的 appKey（包名）、通知栏里显示的名字，和推荐这个应用的请求（发各阶段统计用，可为 null）
 */
public class SystemDownloadInfo {

    public final String url;
    public final String appKey;
    public final String shortName;
    public final OpenAppBean openAppBean;

    public SystemDownloadInfo(String url, String appKey, String shortName) {
        this(url, appKey, shortName, null);
    }

    public SystemDownloadInfo(String url, String appKey, String shortName, OpenAppBean openAppBean) {
        this.url = url;
        this.appKey = appKey;
        this.shortName = shortName;
        this.openAppBean = openAppBean;
    }
}
