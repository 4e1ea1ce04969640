package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.utils.deviceutils.DeviceUtil;

import java.util.Locale;

/**
 * 界面与设备相关的小工具
 */
public class UIUtil {

    /** 语言编号：服务器接口用的 lang 字段 */
    public static final int LANG_ZH_CN = 1;
    public static final int LANG_ZH_TW = 2;
    public static final int LANG_EN = 3;
    public static final int LANG_JA = 4;
    public static final int LANG_KO = 5;

    private UIUtil() {
    }

    /** 系统语言，如 "zh" "en" */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 系统语言的编号；未列出的语言按英语 */
    public static int getLanguageInt() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                String country = locale.getCountry();
                boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                        || "Hant".equals(locale.getScript());
                return traditional ? LANG_ZH_TW : LANG_ZH_CN;
            case "ja":
                return LANG_JA;
            case "ko":
                return LANG_KO;
            default:
                return LANG_EN;
        }
    }

    /** 在主线程执行：已在主线程就直接执行 */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** 延迟 delayMillis 毫秒后在主线程执行 */
    public static void postTaskDelay(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static int dip2Px(int dip) {
        float density = App.get().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static String getString(int resId) {
        return App.get().getResources().getString(resId);
    }

    /** 按类型和名字找资源 id，如 ("drawable", "icon")；没有为 0 */
    public static int getId(String type, String name) {
        Context context = App.get();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static boolean isTablet() {
        int size = App.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 设备的识别号 */
    public static String getDsn() {
        return DeviceUtil.getDeviceId(App.get());
    }

    public static void drawBackgroundWithId(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void drawWithDrawable(ImageView view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /**
     * 闪屏：在页面上盖一层白底、居中显示应用图标的视图（权限申请期间显示）
     */
    public static void addSplashView(Activity activity) {
        FrameLayout splash = new FrameLayout(activity);
        splash.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        splash.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 从当前页面打开（有当前页面时用它，结果回到它），否则从 Application 打开
     */
    public static void startActivityForResult(Intent intent) {
        Activity activity = App.get().getCurrentAct();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }
}
