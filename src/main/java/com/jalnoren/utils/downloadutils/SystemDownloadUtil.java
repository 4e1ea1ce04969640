package com.jalnoren.utils.downloadutils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用系统下载器下载 apk（通知栏显示进度），存到 PathUtil.getApkPath(appKey)；
 * 下载完成且 apk 完整时打开安装界面，并发出请求的下载完成、请求安装两阶段的统计。init 登记完成广播，destory 注销。
 */
public class SystemDownloadUtil {

    private static volatile SystemDownloadUtil instance;

    /** 进行中的下载：下载 id → 下载信息 */
    private final Map<Long, SystemDownloadInfo> downloads = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    private SystemDownloadUtil() {
    }

    public static SystemDownloadUtil get() {
        if (instance == null) {
            synchronized (SystemDownloadUtil.class) {
                if (instance == null) {
                    instance = new SystemDownloadUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        };
        App.get().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public synchronized void destory() {
        if (receiver == null) {
            return;
        }
        try {
            App.get().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        receiver = null;
    }

    /** 开始下载；同一个 appKey 正在下载时不重复 */
    public void download(SystemDownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.appKey)) {
            return;
        }
        for (SystemDownloadInfo running : downloads.values()) {
            if (info.appKey.equals(running.appKey)) {
                return;
            }
        }
        File apk = new File(PathUtil.getApkPath(info.appKey));
        File dir = apk.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url))
                    .setTitle(TextUtils.isEmpty(info.shortName) ? info.appKey : info.shortName)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(apk));
            DownloadManager manager = (DownloadManager) App.get().getSystemService(Context.DOWNLOAD_SERVICE);
            downloads.put(manager.enqueue(request), info);
        } catch (Exception e) {
            LogUtil.e("SystemDownloadUtil", "download " + info.url + ": " + e);
        }
    }

    private void onDownloadComplete(long id) {
        SystemDownloadInfo info = downloads.remove(id);
        if (info == null) {
            return;
        }
        String path = PathUtil.getApkPath(info.appKey);
        if (!ApkUtil.apkIsComplete(path)) {
            LogUtil.e("SystemDownloadUtil", "incomplete apk " + path);
            return;
        }
        BusinessMarketUtil.sendStageEvents(info.openAppBean, "2");
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(install);
            BusinessMarketUtil.sendStageEvents(info.openAppBean, "3");
            InstallUtil.get().watchInstall(info.openAppBean);
        } catch (Exception e) {
            LogUtil.e("SystemDownloadUtil", "install " + path + ": " + e);
        }
    }
}
