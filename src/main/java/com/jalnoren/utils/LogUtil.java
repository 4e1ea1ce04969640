package com.jalnoren.utils;

import android.util.Log;

/**
 * 日志工具：所有日志都带统一的标签前缀，广告日志按级别分开，调试包（App.debug）才打印 d/i。
 */
public class LogUtil {

    public static final String TAG = "Jalnoren";

    private LogUtil() {
    }

    private static boolean debug() {
        try {
            return com.jalnoren.app.App.get() == null || com.jalnoren.app.App.get().debug;
        } catch (Throwable e) {
            return true;
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (debug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            Log.d(TAG + "_" + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug()) {
            Log.i(TAG + "_" + tag, String.valueOf(msg));
        }
    }

    /**
     * 临时调试日志
     */
    public static void t(String msg) {
        Log.d(TAG + "_T", String.valueOf(msg));
    }

    /**
     * 广告日志：level 1 展示，2 请求，3 数据
     */
    public static void ad(String msg, int level) {
        Log.d(TAG + "_AD" + level, String.valueOf(msg));
    }
}
