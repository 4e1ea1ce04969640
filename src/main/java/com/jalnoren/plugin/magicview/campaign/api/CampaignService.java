package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 功能描述： 广告活动数据接口
 */
public interface CampaignService {

    /**
     * 获取广告数据
     */
    @FormUrlEncoded
    @POST
    Call<CampaignResponseBean> fetchCampaigns(@Url String url,
                                              @Field("type") String type,
                                              @Field("user") String user);


}
