package com.jalnoren.dl;

import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.PubKeyBean;
import com.jalnoren.bean.TokenBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 广告基础接口：公钥、token、广告配置、广告列表（完整地址在调用时给出，其他参数作为表单字段）
 */
public interface BaseService {

    /** 服务器的 RSA 公钥 */
    @GET
    Call<PubKeyBean> getPubKey(@Url String url);

    /** 换取 token：AES 加密的设备号、用服务器公钥加密的 AES 密钥、客户端公钥 */
    @POST
    @FormUrlEncoded
    Call<TokenBean> postToken(@Url String url,
                              @Field("en_key") String enKey,
                              @Field("aes_key") String encAesKey,
                              @Field("pub_key") String clientPubKey);

    /** 第三方广告的配置 */
    @POST
    @FormUrlEncoded
    Call<AdConfigBean> postSDKKey(@Url String url,
                                  @Field("platform") String platform,
                                  @Field("app_key") String appKey,
                                  @Field("versioncode") String versionCode,
                                  @Field("channel") String channel,
                                  @Field("lang") String lang,
                                  @Field("manufacturer") String manufacturer);

    /** 国内广告列表：回复是用客户端 AES 密钥加密的文字 */
    @POST
    @FormUrlEncoded
    Call<String> postADList(@Url String url,
                            @Field("apk") String apk,
                            @Field("times") String times,
                            @Field("version") String version);

    /** 国际版广告列表：回复是 JSON 文字 */
    @POST
    @FormUrlEncoded
    Call<String> postGoogleADList(@Url String url, @Field("list") String list);
}
