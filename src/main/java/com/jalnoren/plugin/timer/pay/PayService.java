/*
 * Retrofit interface with one POST whose target is the url argument, sending a raw body and
 * decoding a BaseRespBean holding a RestBean list.
 */
package com.jalnoren.plugin.timer.pay;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.timer.bean.RestBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PayService {

    @POST
    Call<BaseRespBean<List<RestBean>>> postRequest(@Url String url, @Body RequestBody body);
}
