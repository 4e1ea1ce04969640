/*
 * Declares the parent-space HTTP endpoints as a Retrofit interface; ParentCenterApiHolder obtains
 * one shared implementation through ApiManager. Methods with a relative path in @POST or @GET
 * resolve against the base URL of that Retrofit instance, while methods taking @Url get the full
 * address at call time, and two methods name fixed absolute WeChat API addresses. Methods
 * returning Call are run by the caller, for example with enqueue and an ApiCallback that splits
 * success from error. Methods returning Observable run when subscribed. @FormUrlEncoded methods
 * send each @Field as a form pair, and @FieldMap adds every entry of the given map as further
 * pairs.
 */
package com.jalnoren.plugin.parentcenter.api;

import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.plugin.parentcenter.bean.ActivityBannerBean;
import com.jalnoren.plugin.parentcenter.bean.ActivityBoonBean;
import com.jalnoren.plugin.parentcenter.bean.AdBean;
import com.jalnoren.plugin.parentcenter.bean.AdTitleBean;
import com.jalnoren.plugin.parentcenter.bean.ApkDlUrlBean;
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean;
import com.jalnoren.plugin.parentcenter.bean.AppInfoBean;
import com.jalnoren.plugin.parentcenter.bean.BaseResponseBean;
import com.jalnoren.plugin.parentcenter.bean.CardWelfareBean;
import com.jalnoren.plugin.parentcenter.bean.ContactBean;
import com.jalnoren.plugin.parentcenter.bean.CourseBean;
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean;
import com.jalnoren.plugin.parentcenter.bean.LearningReportBean;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.bean.MiniProgramBannerBean;
import com.jalnoren.plugin.parentcenter.bean.PostContentBean;
import com.jalnoren.plugin.parentcenter.bean.PostRespBean;
import com.jalnoren.plugin.parentcenter.bean.QuestionBean;
import com.jalnoren.plugin.parentcenter.bean.ReplyBean;
import com.jalnoren.plugin.parentcenter.bean.RestBean;
import com.jalnoren.plugin.parentcenter.bean.SignBean;
import com.jalnoren.plugin.parentcenter.bean.TokenKey;
import com.jalnoren.plugin.parentcenter.bean.UseLogDataBean;
import com.jalnoren.plugin.parentcenter.bean.VersionBean;
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean;
import com.jalnoren.plugin.parentcenter.bean.WxToken;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 描述：家长空间接口定义
 */

public interface ParentCenterService {

    /**
     * 获取各版本
     *
     * @param url       动态获取接口
     * @param appKeyStr 应用标识
     * @param platform  版本类型
     * @param source    语言
     */
    @FormUrlEncoded
    @POST
    public Observable<BaseRespBean<List<VersionBean>>> getVersions(@Url String url,
                                                                   @Field("platform") String platform,
                                                                   @Field("app_key") String appKeyStr,
                                                                   @Field("lang") String source);

    /**
     * 获取当前版本的APK下载地址
     *
     * @param url       动态获取接口
     * @param lang      语言
     * @param appKeyStr 应用标识
     * @param platform  版本类型
     */
    @FormUrlEncoded
    @POST
    public Call<BaseNetBean<ApkDlUrlBean>> getApkDownloadUrl(@Url String url,
                                                             @Field("lang") String lang,
                                                             @Field("app_key") String appKeyStr,
                                                             @Field("platform") String platform);

    /**
     * 获取wx token
     */
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/cgi-bin/token")
    Observable<WxToken> getWxAccessToken(@Field("grant_type") String grantType,
                                         @Field("appid") String appId, @Field("secret") String secret);

    /**
     * 发送订阅模板消息
     */
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/cgi-bin/message/template/subscribe")
    Observable<WxToken> subscribeWxMessage(@Field("access_token") String accessToken,
                                           @Field("touser") String openId, @Field("template_id") String templateId,
                                           @Field("scene") String scene, @Field("title") String title, @Field("data") String data);

    /**
     * Not form-encoded, so the RequestBody is sent as is and its own media type sets the content
     * type. The whole address comes from the url argument, and any response is read into WxToken
     * whatever endpoint is called.
     */
    @POST
    Observable<WxToken> postJsonToUrl(@Url String url, @Body RequestBody body);
    /**
     * 检查是否可以登录
     */
    @FormUrlEncoded
    @POST("User/islogin")
    Call<BaseRespBean> checkLogin(@Field("data") String session);

    /**
     * 检查手机号是否已存在
     */
    @FormUrlEncoded
    @POST("User/exist_phone")
    Call<BaseRespBean> checkPhoneExists(@Field("phone") String phone);

    /**
     * 登录授权
     */
    @FormUrlEncoded
    @POST("User/login_auth")
    Call<BaseRespBean<TokenKey>> loginAuth(@Field("data") String data, @Field("dsn") String dsn);

    /**
     * 获取帖子详情
     */
    @FormUrlEncoded
    @POST("User/post_detail")
    Call<BaseRespBean<PostContentBean>> getPostDetail(@Field("postid") String postId, @FieldMap Map<String, String> otherParams);

    /**
     * 获取帖子的回复列表
     */
    @FormUrlEncoded
    @POST("User/post_detail_replylist")
    Call<PostRespBean<List<ReplyBean>>> getPostReplies(@Field("postid") String postId, @Field("pno") String page,
                                                       @FieldMap Map<String, String> otherParams);

    /**
     * 查询开关时间
     */
    @FormUrlEncoded
    @POST("Rest/get_info")
    Call<BaseRespBean<RestBean>> getRestInfo(@Field("data") String session);

    /**
     * 设定开关时间
     */
    @FormUrlEncoded
    @POST("Rest/set_info")
    Call<BaseRespBean<RestBean>> setRestInfo(@Field("data") String sessionId, @Field("night_state") String dayUseState,
                                             @Field("day_time") String startTime, @Field("night_time") String endTime, @Field("use_length") String useLength);

    /**
     * 访客点赞
     */
    @FormUrlEncoded
    @POST("User/thumpup_guest")
    Call<BaseRespBean> thumbUpGuest(@Field("dsn") String dsn, @Field("type") String type, @Field("id") String targetId);

    /**
     * 获取自己的点赞列表
     */
    @FormUrlEncoded
    @POST("User/my_thumpup")
    Call<BaseRespBean> getMyThumbUps(@Field("data") String session);

    /**
     * 获取活动横幅
     */
    @GET("ParentsCenter/getActivityBanner")
    Observable<BaseRespBean<List<ActivityBannerBean>>> getActivityBanners();

    /**
     * 获取微信小程序列表
     */
    @GET("ParentsCenter/weixinGuide")
    Observable<BaseRespBean<List<MiniProgramBannerBean>>> getWeixinGuide();

    /**
     * 获取问题列表
     */
    @GET("ParentsCenter/getQuestion")
    Observable<BaseRespBean<List<QuestionBean>>> getQuestions();

    /**
     * 获取联系方式
     */
    @GET("ParentsCenter/getContact")
    Observable<BaseRespBean<List<ContactBean>>> getContacts();

    /**
     * 收件箱展示
     */
    @POST("ParentsCenter/mailBox")
    Observable<BaseRespBean<List<MailBean>>> getMailBox(@Body RequestBody destParam);

    /**
     * 获取活动领取
     */
    @GET
    Observable<BaseResponseBean<List<ActivityBoonBean>>> getActivityBoons(@Url String url);

    /**
     * 领取开始
     */
    @POST
    Call<BaseRespBean<SignBean>> postSign(@Url String url);

    /**
     * 获取刷卡福利标题
     */
    @POST
    Call<AdTitleBean> getAdTitle(@Url String cardWelfareTitleAddr);

    /**
     * 获取广告数量
     */
    @FormUrlEncoded
    @POST("Activity/get_ad_count")
    Call<BaseRespBean> getAdCount(@Field("string") String nul);

    /**
     * 获取广告
     */
    @FormUrlEncoded
    @POST("Activity/get_ad")
    Call<BaseRespBean<List<AdBean>>> getAds(@Field("pos_name") String posName,
                                            @Field("app_key") String appKey);

    /**
     * 课程报告
     */
    @FormUrlEncoded
    @POST("Course/report")
    Observable<BaseRespBean<List<UseLogDataBean>>> fetchCourseReport(@Field("phone") String phone);

    /**
     * 提交一条新的留言和建议
     */
    @FormUrlEncoded
    @POST("Feedback/add")
    Observable<BaseRespBean> addFeedback(@Field("equip_id") String dsn, @Field("tel") String guardPhone,
                                         @Field("equip_name") String equipmentModel, @Field("contact") String contactpeopleName,
                                         @Field("wrong_type") String issueType, @Field("suggest_discrib") String content,
                                         @Field("app_name") String appName, @Field("version") String version,
                                         @Field("system_version") String systemVersion, @Field("date") String submitDate);

    /**
     * 获取压缩包地址
     */
    @GET("Feedback/get_zip_address")
    Observable<BaseRespBean<List<VideoZipBean>>> getZipAddress();

    /**
     * 获取课程
     */
    @FormUrlEncoded
    @POST("Course/courseRoom/flag/1")
    Observable<BaseRespBean<List<CourseBean>>> getCourseList(@Field("platform") String appName, @Field("age") String age);

    /**
     * 获取应用信息
     */
    @FormUrlEncoded
    @POST("User/get_apps_info")
    Call<BaseRespBean<AppInfoBean>> getAppsInfo(@Field("app_key") String updateAppName);

    /**
     * 获取课程详情
     */
    @FormUrlEncoded
    @POST("Course/courseInfo")
    Observable<BaseRespBean<List<LearningReportBean>>> getCourseInfo(@Field("tel") String dsn);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("User/userinfo")
    Call<BaseRespBean<UserInfoBean>> getUserInfo(@Field("data") String data);

    /**
     * 获取子课程信息
     */
    @FormUrlEncoded
    @POST("Course/subCounrseInfo")
    Observable<BaseRespBean> getSubCourseInfo(@Field("data") String data);

    /***
     * 获取应用课程信息
     */
    @FormUrlEncoded
    @POST("Course/appCourseInfo")
    Observable<BaseRespBean<List<AppCourseInfoBean>>> getAppCourseInfo(
            @Field("app_key") String app_key);

    /**
     * 获取刷卡福利活动横幅
     */
    @FormUrlEncoded
    @POST("Activity/getActivityBanner/flag/1")
    Observable<BaseRespBean<List<CardWelfareBean>>> getCardWelfare(@Field("platform") String platform);

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("Course/courseRoomList/flag/1")
    Observable<BaseRespBean<List<CourseRoomBean>>> getCourseRoomList(@Field("platform") String appName);

}
