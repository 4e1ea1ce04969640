/*
 * Retrofit declarations for push requests; each method takes its address as a @Url argument, so
 * the caller chooses the endpoint on every call, and the POST methods send their values as form
 * fields.
 */
package com.jalnoren.plugin.notification.api;

import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.notification.bean.NotifyBean;
import com.jalnoren.plugin.notification.bean.SelfPushBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PushApi {

    /**
     * Plain GET whose response body is parsed into a BaseNetBean wrapping a SelfPushBean.
     */
    @GET
    Call<BaseNetBean<SelfPushBean>> getSelfPush(@Url String url);

    /**
     * Posts the ids string as a single form-encoded field named ids.
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean> reportIds(@Url String url,
                                       @Field("ids") String ids);

    /**
     * 获取推送通知数据
     *
     * @param url      请求地址
     * @param platform 平台标识
     * @param channel  渠道ID
     * @param lang     语言
     * @param age      用户年龄标识
     */
    @FormUrlEncoded
    @POST
    Call<NotifyBean> fetchNotify(@Url String url,
                                 @Field("platform") String platform,
                                 @Field("channel") String channel,
                                 @Field("lang") String lang,
                                 @Field("age") String age);
}
