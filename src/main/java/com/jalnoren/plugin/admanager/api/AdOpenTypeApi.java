/*
 * Declares a single Retrofit call that sends app and device details as form fields in a POST and
 * parses the reply into an OpenTypeBean.
 */
package com.jalnoren.plugin.admanager.api;

import com.jalnoren.plugin.admanager.bean.OpenTypeBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdOpenTypeApi {
	@POST
	@FormUrlEncoded
	Call<OpenTypeBean> postOpenType(
			@Url String url,
			@Field("platform") String platform,
			@Field("channel") String channel,
			@Field("app_key") String app_key,
			@Field("lang") String lang,
			@Field("manufacturer") String manufacturer,
			@Field("versioncode") String versionCode);
}
