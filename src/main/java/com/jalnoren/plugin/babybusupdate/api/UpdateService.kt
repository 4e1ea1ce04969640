/*
 * Declares a Retrofit form-POST that checks for an update at a caller-supplied URL by sending the
 * platform, app key, version and channel fields, and returns an UpdateInfoBean call.
 */
package com.jalnoren.plugin.babybusupdate.api

import com.jalnoren.plugin.babybusupdate.bean.UpdateInfoBean

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 更新
 */
interface UpdateService {
    @POST
    @FormUrlEncoded
    fun checkUpdate(
        @Url url: String,
        @Field("platform") platform: String,
        @Field("app_key") appKey: String,
        @Field("version") version: String,
        @Field("channel") channel: String
    ): Call<UpdateInfoBean>
}
