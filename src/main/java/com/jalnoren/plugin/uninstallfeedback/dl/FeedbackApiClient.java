package com.jalnoren.plugin.uninstallfeedback.dl;

import com.jalnoren.utils.downloadutils.ApiManager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 卸载回调接口：取问题列表、提交回答（data 为回答列表的 JSON）；返回原始字符串
 */
public class FeedbackApiClient {
    private static FeedbackApiClient instance;
    private final Service service;

    interface Service {
        @GET
        Call<String> getUninstallQuestions(@Url String url);

        @FormUrlEncoded
        @POST
        Call<String> submitUninstallQuestions(@Url String url, @Field("data") String data);
    }

    private FeedbackApiClient() {
        service = ApiManager.getStringInstance().create(Service.class);
    }

    public static synchronized FeedbackApiClient getInstance() {
        if (instance == null) {
            instance = new FeedbackApiClient();
        }
        return instance;
    }

    public Call<String> getUninstallQuestions(String url) {
        return service.getUninstallQuestions(url);
    }

    public Call<String> submitUninstallQuestions(String url, String data) {
        return service.submitUninstallQuestions(url, data);
    }
}
