package com.jalnoren.plugins.pao;

import com.jalnoren.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 日志：写进应用的日志（LogUtil）
 */
public class LogPao {

    /** 广告的数据日志 */
    public static void addAdLog(String msg) {
        LogUtil.ad(msg, 3);
    }

    /** 游戏（或插件）的日志：tag 为来源，type 为游戏给的类别 */
    public static void addGameLog(String msg, String tag, int type) {
        LogUtil.e("GameLog", tag + "/" + type + " " + msg);
    }

    /** 给网络请求加上日志拦截器：记下每个请求和它的响应码 */
    public static void addLoggingInterceptor(OkHttpClient.Builder builder) {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                LogUtil.d("Http", request.method() + " " + request.url() + " " + response.code());
                return response;
            }
        });
    }
}
