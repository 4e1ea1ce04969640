package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.bean.ShowVerifyInfoBean;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.downloadutils.InstallUtil;

import java.io.File;

/**
 * 打开推荐的应用
 */
public class MarketUtil {

    private MarketUtil() {
    }

    /**
     * 打开推荐的应用：要先过家长验证时先显示验证（验证通过后由调用方不带验证再打开）；
     * 已安装就打开；已下载就安装；否则不在 WiFi 且不许用流量时提示；能去应用市场就去市场，不然下载安装包。
     */
    public static void openRecommendApp(OpenAppBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.appKey)) {
            return;
        }
        ShowVerifyInfoBean verify = bean.showVerifyInfoBean;
        if (verify != null) {
            VerifyPao.showVerify(verify.getVerifyKind(), verify.getRequestCode(), verify.getVerifyPlace());
            return;
        }
        if (ApkUtil.isInstalled(bean.appKey)) {
            ApkUtil.launchApp(bean.appKey, false);
            return;
        }
        if (ApkUtil.isDownloaded(bean.appKey)) {
            install(bean);
            return;
        }
        if (!NetUtil.isWiFiActive() && !(bean.isNetUseTrafficToOpenMarket && NetUtil.isNetActive())) {
            ToastUtil.toastShort(NetUtil.isNetActive() ? "请在WiFi下下载" : "当前网络不可用");
            return;
        }
        if (BusinessMarketUtil.checkDownloadMarket() && BusinessMarketUtil.openMarket(bean)) {
            return;
        }
        if (!BusinessMarketUtil.download(bean)) {
            ToastUtil.toastShort("暂时无法下载");
        }
    }

    /** 打开已下载的安装包（请求安装） */
    private static void install(OpenAppBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(PathUtil.getApkPath(bean.appKey))), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
            BusinessMarketUtil.sendStageEvents(bean, "3");
            InstallUtil.get().watchInstall(bean);
        } catch (Exception e) {
            LogUtil.e("MarketUtil", "install " + bean.appKey + ": " + e);
        }
    }
}
