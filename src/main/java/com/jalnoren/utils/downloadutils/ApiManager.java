package com.jalnoren.utils.downloadutils;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.requestheader.CommonHeaderUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理：OkHttp（缓存、超时、公共请求头、跟随一次 301/302）上的两个 Retrofit，
 * get() 以 Gson 解析回复，getStringInstance() 把回复原样作为 String 交出（加密的回复），两者都支持 RxJava。
 * 回调（Call.enqueue）在主线程执行，和 Retrofit 在设备上一样。
 * 根地址取自 UrlUtil，根地址变了（设置改了）就重建。
 */
public class ApiManager {

    private static Retrofit instance;
    private static Retrofit stringInstance;
    private static String instanceBaseUrl;
    private static String stringInstanceBaseUrl;
    private static OkHttpClient okHttpClient;
    private static final Executor MAIN_THREAD = reply -> new Handler(Looper.getMainLooper()).post(reply);

    private ApiManager() {
    }

    /** 相对路径的接口（如 "User/islogin"）接在这个地址后 */
    private static String baseUrl() {
        return UrlUtil.getPayDomain() + "V2/";
    }

    public static synchronized Retrofit get() {
        String baseUrl = baseUrl();
        if (instance == null || !baseUrl.equals(instanceBaseUrl)) {
            instance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            instanceBaseUrl = baseUrl;
        }
        return instance;
    }

    public static synchronized Retrofit getStringInstance() {
        String baseUrl = baseUrl();
        if (stringInstance == null || !baseUrl.equals(stringInstanceBaseUrl)) {
            stringInstance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new StringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            stringInstanceBaseUrl = baseUrl;
        }
        return stringInstance;
    }

    private static OkHttpClient getClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }
        Cache cache = new Cache(new File(App.get().getCacheDir(), "HttpCache"), 1024 * 1024 * 100);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String url = UrlUtil.getHttpsUrl(chain.request().url().toString());
                        String commonHeader = CommonHeaderUtil.getCommonHeader(App.get());
                        Request request = chain.request().newBuilder()
                                .url(url)
                                .addHeader("CommonHeaderData", commonHeader)
                                .addHeader("CommonHeaderSign", CommonHeaderUtil.getMd5Sign(commonHeader))
                                .addHeader("CommonHeaderSignType", "md5")
                                .addHeader("User-Agent", App.get().getPackageName() + "_" + App.get().versionCode + "_AND")
                                .build();
                        Response response = chain.proceed(request);
                        int code = response.code();
                        if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                            String location = response.header("Location");
                            if (location != null) {
                                response.close();
                                response = chain.proceed(request.newBuilder().url(request.url().resolve(location)).build());
                            }
                        }
                        return response;
                    }
                })
                .cache(cache)
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS);
        // 日志插件（有时）在请求头加好之后记下请求
        LogPao.addLoggingInterceptor(builder);
        okHttpClient = builder.build();
        return okHttpClient;
    }

    /**
     * 回复类型为 String 时，把回复的文字原样交出
     */
    private static final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
