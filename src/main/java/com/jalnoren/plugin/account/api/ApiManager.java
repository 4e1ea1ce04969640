/*
 * Builds one shared Retrofit instance for the account API the first time get() is called, using
 * the base URL from the account UrlUtil, RxJava call adapters and Gson conversion. Before that,
 * setClient builds the OkHttpClient it uses: a disk cache under the app cache directory, a
 * 5-second connect timeout, retry on connection failure, and an interceptor. The interceptor
 * rewrites each URL, adds common, signed and client headers, and follows a single 301 or 302
 * itself. decodeUnicode is a separate helper that turns backslash escapes in a string into
 * characters.
 */
package com.jalnoren.plugin.account.api;

import com.jalnoren.app.App;
import com.jalnoren.plugin.account.util.HeaderUtil;
import com.jalnoren.plugin.parentcenter.util.ApiUrls;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.downloadutils.requestheader.CommonHeaderUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能：Retrofit管理类
 */
public class ApiManager {

    private ApiManager() {

    }

    /**
     * Read without a lock in get(); the second null check inside the synchronized block keeps two
     * threads from both building it.
     */
    private static volatile Retrofit instance = null;

    /**
     * Built once by setClient; the early return there keeps a later call from replacing it.
     */
    private static OkHttpClient mOkHttpClient;

    private static Request request;

    /**
     * The first call builds the instance and later calls return that same one, so a base URL that
     * changes afterwards is not picked up.
     */
    public static Retrofit get() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    String baseUrl = ApiUrls.INSTANCE.getBaseUrl();
                    // Must come before the builder, because .client(mOkHttpClient) reads the field
                    // this call assigns.
                    setClient();
                    instance = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(mOkHttpClient)
                            .build();
                }
            }
        }
        return instance;
    }


    /**
     * 请求自定义请求头管理
     */
    private static void setClient() {
        if (mOkHttpClient != null) {
            return;
        }
        //缓存
        Cache cache = new Cache(new File(App.get().getCacheDir(), "HttpCache"), 1024 * 1024 * 100);
        //builder
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // 请求拦截器
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The URL is rewritten first, so the rebuilt request below is sent to
                        // whatever getHttpsUrl returns.
                        String url = com.jalnoren.utils.UrlUtil.getHttpsUrl(chain.request().url().toString());
                        String clientInfo = "";
                        // If building the client header info fails, the error is printed and the
                        // header is sent as an empty string rather than failing the request.
                        try {
                            clientInfo = HeaderUtil.getHeaderInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The sign header is computed from this same string that is sent as
                        // CommonHeaderData, so one getCommonHeader call feeds both.
                        String CommonHeaderDataStr = CommonHeaderUtil.getCommonHeader(App.get());
                        // User-Agent joins package name, version code and "_AND", so package a.b
                        // at version 12 gives "a.b_12_AND".
                        Request request = chain.request().newBuilder()
                                .url(url)
                                .addHeader("CommonHeaderData", CommonHeaderDataStr)
                                // 加上MD5校验
                                .addHeader("CommonHeaderSign", CommonHeaderUtil.getMd5Sign(CommonHeaderDataStr))
                                .addHeader("CommonHeaderSignType", "md5")
                                .addHeader("ClientHeaderInfo", clientInfo)
                                .addHeader("User-Agent", App.get().getPackageName() + "_" + App.get().versionCode + "_AND")
                                .build();
                        Response response = chain.proceed(request);
                        //响应码
                        int responseCode = response.code();
                        //处理接口301302重定向情况
                        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            final String location = response.headers().get("Location");
                            final HttpUrl target = location == null ? null : request.url().resolve(location);
                            if (target != null) {
                                response.body().close();
                                response = chain.proceed(request.newBuilder().url(target).build());
                            }
                        }
                        return response;
                    }
                })
                .cache(cache)
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS);

        // LogPao gets the builder before build so it can add its logging interceptor; added after
        // the header interceptor, it runs after it and sees the headers already set.
        LogPao.addLoggingInterceptor(builder);
        mOkHttpClient = builder.build();
    }


    public static String decodeUnicode(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            // x advances inside the loop body rather than in the for header, because an escape
            // uses 2 or 6 characters.
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each hex digit shifts the value left four bits before adding:
                                // for "0041" the value goes 0, 0, 4, 65.
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // A non-hex character among the four digits ends decoding with
                                // this exception; nothing already decoded is returned.
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }
}
