package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IDownload;

/**
 * 下载：转给插件 "Download"（IDownload）；插件不存在时不下载
 */
public class DownloadPao {
    public static void downloadFromServer(String url, String savePath, String suffixName) {
        IDownload plugin = (IDownload) BasePao.getPlugin("Download");
        if (plugin != null) {
            plugin.downloadFromServer(url, savePath, suffixName);
        }
    }
}
