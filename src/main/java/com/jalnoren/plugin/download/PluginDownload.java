package com.jalnoren.plugin.download;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.download.helper.DownloadHelper;
import com.jalnoren.plugins.interfaces.IDownload;
import com.jalnoren.utils.downloadutils.DownloadInfo;

/**
 * 资源下载插件入口：游戏路由 downloadFromServer 经 DownloadPao 到这里；资源包（非 apk）下载完成后解压到 savePath/resource
 */
public class PluginDownload extends BasePlugin implements IDownload {

    @Override
    public void downloadFromServer(String url, final String savePath, String suffixName) {
        DownloadHelper.startDownload(url, savePath, suffixName);
        final DownloadInfo info = DownloadHelper.currentInfo;
        if (info == null || ".apk".equals(suffixName)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 等这一次下载结束（完成、失败或取消）
                while (info.state != DownloadInfo.STATE_FINISHED && info.state != DownloadInfo.STATE_FAILED
                        && info.state != DownloadInfo.STATE_CANCELED) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (info.state == DownloadInfo.STATE_FINISHED) {
                    DownloadHelper.unzipResources(savePath);
                }
            }
        }, "resource-unzip").start();
    }
}
