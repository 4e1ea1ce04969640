package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ILog;

import okhttp3.OkHttpClient;

/**
 * 日志：转给插件 "Log"（ILog）；插件不存在时不记录
 */
public class LogPao {
    private static ILog plugin() {
        return (ILog) BasePao.getPlugin("Log");
    }

    public static void addAdLog(String msg) {
        ILog plugin = plugin();
        if (plugin != null) {
            plugin.addAdLog(msg);
        }
    }

    public static void addGameLog(String msg, String tag, int type) {
        ILog plugin = plugin();
        if (plugin != null) {
            plugin.addGameLog(msg, tag, type);
        }
    }

    public static void addLoggingInterceptor(OkHttpClient.Builder builder) {
        ILog plugin = plugin();
        if (plugin != null) {
            plugin.addLoggingInterceptor(builder);
        }
    }
}
