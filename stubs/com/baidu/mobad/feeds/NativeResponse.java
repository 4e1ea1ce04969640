// Stand-in for the Baidu native-ad SDK's ad (com.baidu.mobad.feeds.NativeResponse): a plain text ad (no images), built
// by the stand-in BaiduNative from the request; it counts impressions and clicks.
package com.baidu.mobad.feeds;

import android.view.View;

public class NativeResponse {
    private final String title;
    private final String desc;
    private final boolean downloadApp;
    private int impressions;
    private int clicks;

    NativeResponse(String title, String desc, boolean downloadApp) {
        this.title = title;
        this.desc = desc;
        this.downloadApp = downloadApp;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public void recordImpression(View view) {
        impressions++;
    }

    public void handleClick(View view) {
        clicks++;
    }

    public int getImpressions() {
        return impressions;
    }

    public int getClicks() {
        return clicks;
    }
}
