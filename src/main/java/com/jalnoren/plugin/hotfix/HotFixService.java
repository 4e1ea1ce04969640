package com.jalnoren.plugin.hotfix;

import com.jalnoren.bean.BaseRespBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 热更新接口
 */
public interface HotFixService {

    /**
     * 游戏版本的补丁：data 为 {"url": 补丁 zip 相对资源根地址的路径}，没有补丁时没有 url
     */
    @FormUrlEncoded
    @POST
    Call<BaseRespBean<Map<String, String>>> getGamePatch(@Url String url, @Field("app_key") String appKey,
                                                         @Field("version") String version);
}
