/*
 * Downloads a resource package or an APK through the shared DownloadManager and publishes progress
 * as a string under the SpUtil key progress. startDownload keeps the latest DownloadInfo in a
 * static field so that cancelDownload can stop it. unzipResources reads resource.zip in the given
 * directory, matching the name resource and the directory that the non-APK branch of startDownload
 * passes. Unzipping records its state under unzip_Status.
 */
package com.jalnoren.plugin.download.helper;

import com.jalnoren.app.C;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 名称：资源包下载
 * <br>功能描述：
 */

public class DownloadHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overwritten by every startDownload, so only the most recent download can be cancelled.
     */
    public static DownloadInfo currentInfo;

    /**
     * 下载资源包或apk，并把下载进度写入SpUtil
     */
    public static void startDownload(String downloadUrl, String path, String nameSuffix) {
        // If the Robust patch hook handles the call, this body is skipped.
        if (PatchProxy.proxy(new Object[]{downloadUrl, path, nameSuffix}, null, changeQuickRedirect, true, "do(String,String,String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String atSavePath;
        String name;
        if (".apk".equals(nameSuffix)) {
            // The APK name is the last path segment without its extension, e.g. a/b/game.apk gives
            // game; path needs a dot after its last slash, or substring throws.
            name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            atSavePath = C.Path.WONDERLAND_APK_PATH + "/";
        } else {
            atSavePath = path;
            name = "resource";
        }
        currentInfo = DownloadManager.get().getDownloadInfo(downloadUrl, nameSuffix, name, atSavePath);
        DownloadManager.get().singleDownload(currentInfo, new DownloadManager.DownloadListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doDownload(DownloadInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "doDownload(DownloadInfo)", new Class[]{DownloadInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 1：下载中，4：失败，5：下载完成
                if (info.state == DownloadInfo.STATE_DOWNLOADING) {
                    // Percent done is computed in long arithmetic so large sizes don't overflow,
                    // e.g. curSize 512 of totalSize 2048 stores 25; -1 marks failure and 100
                    // completion.
                    SpUtil.putString("progress", String.valueOf(100L * info.curSize / info.totalSize));
                } else if (info.state == DownloadInfo.STATE_FAILED) {
                    SpUtil.putString("progress", "-1");
                } else if (info.state == DownloadInfo.STATE_FINISHED) {
                    SpUtil.putString("progress", "100");
                }
            }
        });
    }

    /**
     * 解压下载资源包
     */
    public static void unzipResources(String savePath) {
        if (PatchProxy.proxy(new Object[]{savePath}, null, changeQuickRedirect, true, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String outputDir = savePath + "/resource";
        File zipFile = new File(outputDir + ".zip");
        try {
            // Failures are only printed, so callers learn the outcome from unzip_Status rather
            // than from an exception.
            unzipFile(zipFile, outputDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压文件 zipFile 压缩文件     outputDir  目标文件夹路径，解压后删除压缩文件
     */
    private static void unzipFile(File zipFile, String outputDir) throws Exception {
        if (PatchProxy.proxy(new Object[]{zipFile, outputDir}, null, changeQuickRedirect, true, "do(File,String)", new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Status stays 0 if unzip or delete throws, because 1 is written only after both succeed.
        SpUtil.putString("unzip_Status", "0");
        ZipUtil.unzip(zipFile, outputDir);
        SDCardUtil.deleteFile4SDCard(zipFile.getAbsolutePath());
        SpUtil.putString("unzip_Status", "1");
    }

    public static void cancelDownload() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (currentInfo != null) {
            DownloadManager.get().cancel(currentInfo, null);
        }
    }
}
