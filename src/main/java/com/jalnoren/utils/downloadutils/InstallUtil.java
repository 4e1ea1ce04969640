package com.jalnoren.utils.downloadutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BusinessMarketUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已安装应用的列表（来自 PackageManager，缓存到有应用安装或卸载为止）和安装相关的统计（推荐应用装好时的安装完成阶段）。
 * init 登记安装/卸载广播，destory 注销。
 */
public class InstallUtil {

    /** 统计：用户取消了安装 */
    public static final String EVENT_INSTALL_CANCEL = "INSTALL_CANCEL";

    private static volatile InstallUtil instance;

    private BroadcastReceiver receiver;
    private List<String> installedApps;
    /** 请求了下载或安装、等安装完成的推荐应用：appKey → 请求 */
    private final Map<String, OpenAppBean> installing = new ConcurrentHashMap<>();

    private InstallUtil() {
    }

    public static InstallUtil get() {
        if (instance == null) {
            synchronized (InstallUtil.class) {
                if (instance == null) {
                    instance = new InstallUtil();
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
                synchronized (InstallUtil.this) {
                    installedApps = null;
                }
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
                    BusinessMarketUtil.sendStageEvents(installing.remove(intent.getData().getSchemeSpecificPart()), "4");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        App.get().registerReceiver(receiver, filter);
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
        installedApps = null;
    }

    /** 已安装应用的包名（登记了广播时用缓存） */
    public synchronized List<String> getInstalledApps() {
        if (installedApps == null || receiver == null) {
            List<String> apps = new ArrayList<>();
            for (PackageInfo info : App.get().getPackageManager().getInstalledPackages(0)) {
                apps.add(info.packageName);
            }
            installedApps = apps;
        }
        return new ArrayList<>(installedApps);
    }

    /** 这个推荐应用装好时（安装广播）发出它安装完成阶段的统计 */
    public void watchInstall(OpenAppBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.appKey)) {
            installing.put(bean.appKey, bean);
        }
    }

    /** 安装界面被用户取消 */
    public void analytics4InstallCancel() {
        UmengAnalytics.get().sendEvent(EVENT_INSTALL_CANCEL);
    }
}
