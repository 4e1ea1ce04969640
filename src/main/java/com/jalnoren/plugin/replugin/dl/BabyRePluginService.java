/*
 * Declares the two form-encoded POST calls of the plug-in update protocol, and each call takes its
 * full endpoint URL at call time through @Url. Both calls send the host app's key, version and
 * channel. The download call also sends the plug-in package name and the wanted version code, and
 * it returns the body as a String for the caller to parse.
 */
package com.jalnoren.plugin.replugin.dl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BabyRePluginService {

    /**
     * 获取插件升级信息接口
     */
    @FormUrlEncoded
    @POST
    Call<BabyRePluginResponseBean> postRePluginList(@Url String url,
                                                    @Field("app_key") String appKey,
                                                    @Field("version") String version,
                                                    @Field("channel") String channel);

    /**
     * 获取插件下载url，返回原始String
     */
    @FormUrlEncoded
    @POST
    Call<String> getRePluginDownloadUrl(@Url String url,
                                        @Field("app_key") String appKey,
                                        @Field("version") String version,
                                        @Field("channel") String channel,
                                        @Field("plugin_package_name") String pluginPackageName,
                                        @Field("plugin_code") int pluginVersionCode);
}
