package com.jalnoren.plugin.superapp.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.superapp.bean.DefaultSuperAppBean;
import com.jalnoren.plugin.superapp.bean.SuperAppBean;
import com.jalnoren.plugin.superapp.bean.SuperAppGroupBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Base 接口定义
 */
public interface BaseService {

    /**
     * 获取所有应用接口
     * return BaseRespBean<List<SuperAppBean>>
     */
    @POST
    Call<BaseRespBean<List<SuperAppBean>>> getSuperAppData(@Url String url, @Body RequestBody body);

    /**
     * 保存应用数据接口
     * return BaseRespBean
     */
    @POST
    Call<BaseRespBean> saveSuperAppData(@Url String url, @Body RequestBody body);

    /**
     * 获取分组数据接口
     * return BaseRespBean<List<SuperAppGroupBean>>
     */
    @POST
    Call<BaseRespBean<List<SuperAppGroupBean>>> getSuperAppGroupData(@Url String url, @Body RequestBody body);

    /**
     * 提交分组数据接口
     * return BaseRespBean
     */
    @POST
    Call<BaseRespBean> pushSuperAppGroupData(@Url String url, @Body RequestBody body);

    /**
     * 获取首次进desktop的默认应用数据
     * return BaseRespBean<List<DefaultSuperAppBean>>
     */
    @POST
    Call<BaseRespBean<List<DefaultSuperAppBean>>> getDefaultSuperAppData(@Url String url, @Body RequestBody body);
}
