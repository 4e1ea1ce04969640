package com.jalnoren.plugins.interfaces;

import okhttp3.OkHttpClient;

/**
 * 日志插件（"Log"）的能力，LogPao 按名字调用
 */
public interface ILog {
    void addAdLog(String msg);

    void addGameLog(String msg, String tag, int type);

    /** 给网络请求加上日志拦截器 */
    void addLoggingInterceptor(OkHttpClient.Builder builder);
}
