package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;

import java.io.File;

/**
 * 下载并安装公共 apk：已下载完整时打开安装（请求码 8420），否则交给系统下载；各阶段发出请求带的统计
 */
public class DownloadAndInstallApkManager {
    /** 安装请求码，PluginActivity 收到它时记为取消安装 */
    public static final int REQUEST_INSTALL = 8420;
    private static DownloadAndInstallApkManager instance;

    private DownloadAndInstallApkManager() {
    }

    public static synchronized DownloadAndInstallApkManager get() {
        if (instance == null) {
            instance = new DownloadAndInstallApkManager();
        }
        return instance;
    }

    public void installPublicApk(OpenAppBean openAppBean) {
        if (openAppBean == null || TextUtils.isEmpty(openAppBean.appKey)) {
            return;
        }
        String apkPath = PathUtil.getApkPath(openAppBean.appKey);
        if (ApkUtil.apkIsComplete(apkPath)) {
            install(apkPath);
            BusinessMarketUtil.sendStageEvents(openAppBean, "3");
            InstallUtil.get().watchInstall(openAppBean);
        } else {
            BusinessMarketUtil.download(openAppBean);
        }
    }

    private void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity activity = App.get().getCurrentAct();
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_INSTALL);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }
}
