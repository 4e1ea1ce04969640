package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.utils.SDCardUtil;
import com.ralbetec.jalnoren.Main;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jonathanfinerty.once.Once;

/**
 * 应用：启动时读取 manifest 的 meta-data、包信息、屏幕配置，并按名字注册各插件；
 * 记录主界面（Main）、当前在前台的 Activity 和可见的 Activity 数。
 */
public class App extends Application {
    private static final String TAG = "App";

    /**
     * 插件名与入口类（找不到的类跳过）
     */
    private static final String[][] PLUGINS = {
            {"AdManager", "com.jalnoren.plugin.admanager.PluginAdManager"},
            {"JalnorenAd", "com.jalnoren.plugin.babybusad.PluginJalnorenAd"},
            {"BaiduMobAds", "com.jalnoren.plugin.baidumobads.PluginBaiduMobAds"},
            {"Gdt", "com.jalnoren.plugin.gdt.PluginGdt"},
            {"CustomBanner", "com.jalnoren.plugin.custombanner.PluginCustomBanner"},
            {"StartupView", "com.jalnoren.plugin.startupview.PluginStartupView"},
            {"Box", "com.jalnoren.plugin.box.PluginBox"},
            {"Shutdown", "com.jalnoren.plugin.shutdown.PluginShutdown"},
            {"MagicView", "com.jalnoren.plugin.magicview.PluginMagicView"},
            {"ParentCenter", "com.jalnoren.plugin.parentcenter.PluginParentCenter"},
            {"Account", "com.jalnoren.plugin.account.PluginAccount"},
            {"Timer", "com.jalnoren.plugin.timer.PluginTimer"},
            {"Notification", "com.jalnoren.plugin.notification.PluginNotification"},
            {"SuperApp", "com.jalnoren.plugin.superapp.PluginSuperApp"},
            {"RePlugin", "com.jalnoren.plugin.replugin.PluginRePlugin"},
            {"PayView", "com.jalnoren.plugin.payview.PluginPayView"},
            {"UmengShare", "com.jalnoren.plugin.umengshare.PluginUmengShare"},
            {"WebView", "com.jalnoren.plugin.webview.PluginWebView"},
            {"UninstallFeedback", "com.jalnoren.plugin.uninstallfeedback.PluginUninstallFeedback"},
            {"JalnorenUpdate", "com.jalnoren.plugin.babybusupdate.PluginJalnorenUpdate"},
            {"Download", "com.jalnoren.plugin.download.PluginDownload"},
            {"Verify", "com.jalnoren.plugin.verify.PluginVerify"},
            {"Rest", "com.jalnoren.plugin.rest.PluginRest"},
            {"Alarm", "com.jalnoren.plugin.alarm.PluginAlarm"},
            {"HotFix", "com.jalnoren.plugin.hotfix.PluginHotFix"},
            // LY 渠道的游戏中心
            {"GameCenterForLY", "com.jalnoren.plugin.gamecenterforly.PluginGameCenterForLY"},
    };

    /** 同一家族的应用都声明的 Activity action（卸载反馈用它找已安装的家族应用） */
    private static final String FAMILY_ACTION = "com.jalnoren.plugin.uninstallfeedback.activity";

    private static App instance;
    private static PhoneConf phoneConf = new PhoneConf();
    private static GameConf gameConf = new GameConf();
    private static AppInfo appInfo = new AppInfo();

    /** 能否写 SD 卡（已挂载且有权限） */
    public static boolean writeSDCard = false;

    /** manifest 的 application meta-data */
    public Bundle METADATA = new Bundle();
    /** 渠道（meta-data UMENG_CHANNEL） */
    public String channel = "";
    public String packName = "";
    public String versionName = "";
    public int versionCode = 0;
    /** 调试包（android:debuggable） */
    public boolean debug = false;
    /** 测试设备等级，大于 0 时记录广告日志 */
    public int testEquipmentLevel = 0;
    /** 竖屏应用（Main 在 manifest 中声明为竖屏） */
    public boolean isScreenVertical = false;
    /** Unity 3D 引擎（本应用的引擎是 cocos2dx） */
    public boolean u3d = false;
    /** 设备上只有本应用这一个家族应用 */
    public boolean isOneRunBabyApp = true;
    /** 从游戏乐园打开 */
    public boolean isFromWonderland = false;
    /** 正在卸载的应用包名（卸载返回 8402 时检查） */
    public String uninstallApk = "";
    /** 已 start 未 stop 的 PluginActivity 数 */
    public int curShowActNum = 0;
    /** 主界面（Main），未打开或已销毁时为 null */
    public Activity mainActivity;
    /** 当前在前台的 Activity */
    public Activity curActivity;

    public static App get() {
        return instance;
    }

    public static PhoneConf getPhoneConf() {
        return phoneConf;
    }

    public static GameConf getGameConf() {
        return gameConf;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        readAppInfo();
        writeSDCard = SDCardUtil.readSDCard();
        isScreenVertical = readScreenVertical();
        isOneRunBabyApp = !hasOtherFamilyApp();
        AutoLayout.init(this);
        phoneConf.update(getResources().getDisplayMetrics(), isScreenVertical);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // the "done once" records the plug-ins keep (Once)
        Once.initialise(this);
        registerPlugins();
        Aiolos.getInstance().init(this, packName, channel);
    }

    private void readAppInfo() {
        packName = getPackageName();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                METADATA = info.metaData;
            }
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packName, 0);
            versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        Object channelValue = METADATA.get("UMENG_CHANNEL");
        channel = channelValue == null ? "" : String.valueOf(channelValue);
        appInfo.packName = packName;
        appInfo.versionName = versionName;
        appInfo.versionCode = versionCode;
        appInfo.channel = channel;
    }

    private boolean readScreenVertical() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, Main.class), 0);
            int o = info.screenOrientation;
            return o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || o == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 设备上是否装有其他家族应用
     */
    private boolean hasOtherFamilyApp() {
        Set<String> packages = new HashSet<>();
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(new Intent(FAMILY_ACTION), 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info.activityInfo != null && !packName.equals(info.activityInfo.packageName)) {
                    packages.add(info.activityInfo.packageName);
                }
            }
        }
        return !packages.isEmpty();
    }

    /**
     * 按表注册插件：类存在才注册
     */
    private void registerPlugins() {
        for (String[] entry : PLUGINS) {
            try {
                Class<?> type = Class.forName(entry[1]);
                PluginManager.get().register(entry[0], (BasePlugin) type.getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException absent) {
                Log.i(TAG, "plugin " + entry[0] + " absent");
            } catch (Exception | LinkageError e) {
                Log.e(TAG, "plugin " + entry[0] + " not created", e);
            }
        }
    }

    /**
     * 主界面创建时处理：刷新 SD 卡权限（闪屏时可能刚获得）和屏幕配置
     */
    public void dealInfo() {
        writeSDCard = SDCardUtil.readSDCard();
        phoneConf.update(getResources().getDisplayMetrics(), isScreenVertical);
    }

    /**
     * 用系统（API 28 起）给出的刘海尺寸更新屏幕配置的左右边距
     */
    public void updateNotchHeighByGoogle(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return;
        }
        int notch = Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
        phoneConf.setNotchHeight(notch);
    }

    /**
     * 当前的 Activity：前台的 Activity，没有时为主界面
     */
    public Activity getCurrentAct() {
        return curActivity != null ? curActivity : mainActivity;
    }

    public Activity getCurAct() {
        return getCurrentAct();
    }

    /**
     * 退出：结束当前的 Activity 和主界面
     */
    public void exit() {
        Aiolos.getInstance().onExit(new IOnExitListener() {
            @Override
            public void onExit() {
            }
        });
        if (curActivity != null && curActivity != mainActivity) {
            curActivity.finish();
        }
        if (mainActivity != null) {
            mainActivity.finish();
        }
    }

    /**
     * 记录前台的 Activity
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Aiolos.getInstance().onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            curActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Aiolos.getInstance().onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (curActivity == activity) {
                curActivity = null;
            }
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }

    /**
     * 屏幕配置。width/height 为长边/短边（像素）；其余按 LayoutUtil 的设计单位（长边 1920，见 AutoLayout）：
     * heightUnit 是 16:9 区域的长边，widthUnit 是屏幕的短边，
     * marginLRUnit 是 16:9 区域左右两边各留的宽度（至少为刘海的尺寸）。
     */
    public static class PhoneConf {
        private int width;
        private int height;
        private float widthUnit;
        private int heightUnit;
        private float marginLRUnit;
        private int notchHeight;
        private boolean vertical;

        void update(DisplayMetrics metrics, boolean vertical) {
            this.vertical = vertical;
            width = Math.max(metrics.widthPixels, metrics.heightPixels);
            height = Math.min(metrics.widthPixels, metrics.heightPixels);
            widthUnit = height / AutoLayout.getUnitSize();
            heightUnit = Math.round(Math.min(width, height * 16f / 9f) / AutoLayout.getUnitSize());
            computeMargin();
        }

        void setNotchHeight(int notchHeight) {
            this.notchHeight = notchHeight;
            computeMargin();
        }

        private void computeMargin() {
            float margin = vertical ? 0 : (width / AutoLayout.getUnitSize() - heightUnit) / 2f;
            marginLRUnit = Math.max(margin, notchHeight / AutoLayout.getUnitSize());
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getWidthUnit() {
            return widthUnit;
        }

        public int getHeightUnit() {
            return heightUnit;
        }

        public float getMarginLRUnit() {
            return marginLRUnit;
        }
    }

    /**
     * 游戏配置
     */
    public static class GameConf {
        /** 关闭旋转（固定横屏） */
        private boolean closeRotate = false;

        public boolean isCloseRotate() {
            return closeRotate;
        }

        public void setCloseRotate(boolean closeRotate) {
            this.closeRotate = closeRotate;
        }
    }

    /**
     * 应用信息
     */
    public static class AppInfo {
        public String packName = "";
        public String versionName = "";
        public int versionCode = 0;
        public String channel = "";
    }
}
