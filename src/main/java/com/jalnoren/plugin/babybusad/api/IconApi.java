/*
 * Retrofit declarations for two form-encoded POST requests whose full address is passed per call
 * through @Url. Each returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.jalnoren.plugin.babybusad.api;

import com.jalnoren.bean.IconLibBean;
import com.jalnoren.plugin.babybusad.bean.OppoOpenMarketBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 描述：服务端接口
 */
public interface IconApi {

  @FormUrlEncoded
  @POST
  Call<IconLibBean> fetchIconLib(@Url String url, @Field("lang") String lang);

  @FormUrlEncoded
  @POST
  Call<OppoOpenMarketBean> fetchOppoOpenMarket(@Url String url, @Field("md5") String md5);

}
