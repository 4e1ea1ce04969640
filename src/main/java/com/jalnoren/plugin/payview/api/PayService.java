package com.jalnoren.plugin.payview.api;

import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.payview.bean.AdTitleBean;
import com.jalnoren.plugin.payview.bean.AliOrderInfoBean;
import com.jalnoren.plugin.payview.bean.ApkDlUrlBean;
import com.jalnoren.plugin.payview.bean.BaiduOrderInfoBean;
import com.jalnoren.plugin.payview.bean.BindPhoneBean;
import com.jalnoren.plugin.payview.bean.CheckOrderBean;
import com.jalnoren.plugin.payview.bean.CheckPhoneBean;
import com.jalnoren.plugin.payview.bean.H5Bean;
import com.jalnoren.plugin.payview.bean.OrderInfoBean;
import com.jalnoren.plugin.payview.bean.PayActivityBean;
import com.jalnoren.plugin.payview.bean.PayApkUpdateInfoBean;
import com.jalnoren.plugin.payview.bean.PayMethodsBean;
import com.jalnoren.plugin.payview.bean.PayPlansBean;
import com.jalnoren.plugin.payview.bean.PayStatusBean;
import com.jalnoren.plugin.payview.bean.QuestionBean;
import com.jalnoren.plugin.payview.bean.RecordBean;
import com.jalnoren.plugin.payview.bean.SendCodeBean;
import com.jalnoren.plugin.payview.bean.VipServiceInfoBean;
import com.jalnoren.plugin.payview.bean.WeChatOrderInfoBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * @描述：支付接口
 */
public interface PayService {

    /**
     * 定义 请求手机号记录接口
     */
    @FormUrlEncoded
    @POST
    Call<RecordBean> getRecord(@Url String url, @Field("phone") String phoneStr, @Field("platform") String platformStr);

    /**
     * 定义 检查手机号接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<CheckPhoneBean> checkPhone(@Url String url, @Body RequestBody ordertimeStr);

    /**
     * 定义 下单接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<OrderInfoBean> createOrder(@Url String url, @Body RequestBody ordertimeStr);

    /**
     * 定义 支付宝下单接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<AliOrderInfoBean>> submitAliOrder(@Url String url, @Field("GoodID") String goodID,
                                          @Field("PaymentChannelID") String paymentChannelID,
                                          @Field("AppName") String appName,
                                          @Field("AppID") String appID,
                                          @Field("Phone") String phone,
                                          @Field("AccountID") String accountID,
                                          @Field("OrdetType") String ordetType);

    /**
     * 定义 根据签名获取支付宝订单接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<AliOrderInfoBean>> getAliOrderInfo(@Url String url, @Field("sign") String sign);

    /**
     * 定义 支付宝签约接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<AliOrderInfoBean>> createSignedAliOrder(@Url String url, @Field("dsn") String dsn,
                                                             @Field("platform") String platform,
                                                             @Field("app_key") String app_key,
                                                             @Field("app_name") String app_name,
                                                             @Field("ordertime") String ordertime,
                                                             @Field("ident") String ident,
                                                             @Field("SignIdent") String SignIdent,
                                                             @Field("device_name") String device_name,
                                                             @Field("goods_id") String goods_id,
                                                             @Field("phone") String phone,
                                                             @Field("type") String type);

    /**
     * 定义 微信下单接口
     */
    @FormUrlEncoded
    @POST
    Call<WeChatOrderInfoBean> createWeChatOrder(@Url String url, @Field("dsn") String dsn,
                                                @Field("platform") String platform,
                                                @Field("app_key") String app_key,
                                                @Field("app_name") String app_name,
                                                @Field("ordertime") String ordertime,
                                                @Field("ident") String ident,
                                                @Field("device_name") String device_name,
                                                @Field("goods_id") String goods_id,
                                                @Field("phone") String phone,
                                                @Field("type") String type);

    /**
     * 百度下单接口
     */
    @FormUrlEncoded
    @POST
    Call<BaiduOrderInfoBean> createBaiduOrder(@Url String url, @Field("dsn") String dsn,
                                              @Field("platform") String platform,
                                              @Field("app_key") String app_key,
                                              @Field("app_name") String app_name,
                                              @Field("ordertime") String ordertime,
                                              @Field("ident") String ident,
                                              @Field("device_name") String device_name,
                                              @Field("goods_id") String goods_id,
                                              @Field("phone") String phone,
                                              @Field("type") String type);

    /**
     * 定义 获取服务信息
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<BaseNetBean<VipServiceInfoBean>> getVipServiceInfo(@Url String url);

    /**
     * 定义 H5预览接口
     */
    @GET
    Call<H5Bean> getH5Info(@Url String url);

    /**
     * 定义 发送验证码接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<SendCodeBean> sendCode(@Url String url, @Body RequestBody ordertimeStr);

    /**
     * 定义 检查订单接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<CheckOrderBean> checkOrder(@Url String url, @Body RequestBody ordertimeStr);

    /**
     * 定义 绑定手机号接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<BindPhoneBean> bindPhone(@Url String url, @Body RequestBody ordertimeStr);

    /**
     * 定义 请求支付活动接口
     */
    @GET
    Call<BaseNetBean<PayActivityBean>> getPayActivity(@Url String url);

    /**
     * 定义 请求支付方式接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<PayMethodsBean> getPayMethods(@Url String url, @Body RequestBody ordertimeStr);

    /**
     * 定义 请求apk更新信息接口
     */
    @GET
    Call<BaseNetBean<PayApkUpdateInfoBean>> getApkUpdateInfo(@Url String url);

    /**
     * 定义 请求方案列表接口
     */
    @POST
    Call<BaseNetBean<PayPlansBean>> getPayPlans(@Url String url);

    /**
     * 定义 获取广告标题接口
     */
    @POST
    Call<AdTitleBean> getAdTitle(@Url String url);

    /**
     * 定义 获取问题列表接口
     */
    @GET
    Call<QuestionBean> getQuestions(@Url String url);

    /**
     * 定义 获取支付状态接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<PayStatusBean>> getPayStatus(@Url String url, @Field("dsn") String dsn,
                                                  @Field("ident") String ident,
                                                  @Field("platform") String platform);

    /**
     * 定义 获取支付状态接口 根据版本号
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<PayStatusBean>> getPayStatusByVersion(@Url String url, @Field("dsn") String dsn,
                                                           @Field("platform") String platform,
                                                           @Field("version") String version);

    /**
     * 定义 获取apk下载地址接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<ApkDlUrlBean>> getApkDownloadUrl(@Url String url, @Field("lang") String lang,
                                                      @Field("app_key") String app_key,
                                                      @Field("platform") String platform);

    /**
     * 定义 上报接口
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Call<BaseNetBean> postPayReport(@Url String url, @Body RequestBody ordertimeStr);

}
