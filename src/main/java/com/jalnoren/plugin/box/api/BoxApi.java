/*
 * Retrofit interface for two form-encoded POST calls whose target address is passed on each call
 * through @Url. postNewAppList sends platform, lang and channel fields, and postGameBusList sends
 * app keys in one "list" field.
 */
package com.jalnoren.plugin.box.api;

import com.jalnoren.plugin.box.bean.GameBusBoxDataBean;
import com.jalnoren.plugin.box.bean.NewAppListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BoxApi {

    @FormUrlEncoded
    @POST
    Call<NewAppListBean> postNewAppList(@Url String url,
                                        @Field("platform") String platform,
                                        @Field("lang") String language,
                                        @Field("channel") String channelId);

    @FormUrlEncoded
    @POST
    Call<GameBusBoxDataBean> postGameBusList(@Url String url,
                                             @Field("list") String appKeys);
}
