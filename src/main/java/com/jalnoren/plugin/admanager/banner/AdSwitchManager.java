/*
 * Fetches ad, media, third-party ad, payment and reward-video switch settings from a remote
 * endpoint, stores them locally and reports each setting to analytics. requestAdSwitch posts app
 * and device identifiers; when the request succeeds it hands the body to saveOpenTypeData before
 * calling the caller's onSuccess, so stored values are written before the caller continues.
 * saveOpenTypeData turns each response group into a key/value map, merges the maps into one that
 * is persisted through SpUtil.putStringMap, and sends one analytics event per entry. A single
 * shared instance is reached through a nested holder class.
 */
package com.jalnoren.plugin.admanager.banner;

import com.jalnoren.app.App;
import com.jalnoren.app.ExtendC;
import com.jalnoren.plugin.admanager.api.AdApiProvider;
import com.jalnoren.plugin.admanager.bean.OpenTypeBean;
import com.jalnoren.plugin.admanager.callback.ConfigCallback;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述:广告开关管理器
 */
public class AdSwitchManager {

    /**
     * Private so that the holder class is the only place an instance is created.
     */
    private AdSwitchManager() {
    }

    /**
     * Returns the same instance on every call; the holder class is initialised by the JVM on first
     * use, which creates the instance once even under concurrent first calls.
     */
    public static AdSwitchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 广告开关接口
     * <p>
     * type 广告开关请求参数
     * channel 渠道ID
     * packant 包名
     * language 系统语言
     * phoneType 系统型号
     */
    public void requestAdSwitch(final ConfigCallback callback) {
        String url = UrlUtil.getAdSwitchUrl();
        String type = "2";
        String channel = App.get().channel;
        String packant = App.get().packName;
        String language = UIUtil.getLanguageInt() + "";
        String phoneType = UIUtil.getDeviceManufacturer();
        String versionCode = App.get().versionCode + "";
        // Logs exactly the values sent in the request, joined by "|", so a request can be matched
        // to its parameters.
        LogUtil.e("requestOpenType data = " + type + "|" + channel + "|" + packant + "|" + language + "|" + phoneType + "|" + versionCode);

        LogUtil.ad("request ad switch", 2);

        // The call is enqueued asynchronously, so this method returns before either callback
        // method runs; callback must not be null because both paths call it.
        AdApiProvider.getOpenTypeApi().postOpenType(url, type, channel, packant, language, phoneType, versionCode)
                .enqueue(new BBCallback<OpenTypeBean>() {
                    @Override
                    public void onSuccess(Call<OpenTypeBean> call, Response<OpenTypeBean> response) {
                        LogUtil.ad("request ad switch success", 2);
                        OpenTypeBean body = response.body();
                        // The body is passed on without a null check; saveOpenTypeData checks it
                        // for null before reading its status.
                        saveOpenTypeData(body);
                        // Reached whether or not anything was stored, for example when the body's
                        // status is not "1", so onSuccess only means the request completed.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(String ex) {
                        LogUtil.ad("request ad switch fail", 2);
                        // The failure text passed in is dropped; the caller always receives this
                        // fixed message.
                        callback.onFail("request ad switch fail");
                    }
                });


    }

    /**
     * 保存广告开关数据
     */
    private void saveOpenTypeData(OpenTypeBean body) {

        // Only status "1" is accepted; a null body or any other status writes nothing and sends no
        // events.
        if (null != body && "1".equals(body.getStatus())) {
            LogUtil.ad(new Gson().toJson(body, OpenTypeBean.class), 3);

            OpenTypeBean.DataBean data = body.getData();
            // A null data block is skipped, and a missing sub-bean yields an empty map for its
            // group.
            if (null != data) {

                OpenTypeBean.DataBean.AdBean ad = data.getAd();

                OpenTypeBean.DataBean.MediaBean media = data.getMedia();
                OpenTypeBean.DataBean.ThirdAdBean thirdAd = data.getThirdAd();
                OpenTypeBean.DataBean.PayBean pay = data.getPay();
                OpenTypeBean.DataBean.InspireBean inspire = data.getInspire();

                Map<String, String> adMap = null != ad ? buildAdMap(ad) : new HashMap<String, String>();
                Map<String, String> mediaMap = null != media ? buildMediaMap(media) : new HashMap<String, String>();
                Map<String, String> thirdAdMap = null != thirdAd ? buildThirdAdMap(thirdAd) : new HashMap<String, String>();
                Map<String, String> payMap = null != pay ? buildPayMap(pay) : new HashMap<String, String>();
                Map<String, String> inspireMap = null != inspire ? buildInspireMap(inspire) : new HashMap<String, String>();

                // Sent before the putAll calls below, because they add every other group's entries
                // to adMap; sending afterwards would report all groups under this label.
                sendStatistics("直客", adMap);
                // If two groups ever share a key, the group merged later overwrites the earlier
                // value in the stored map.
                adMap.putAll(mediaMap);
                adMap.putAll(thirdAdMap);
                adMap.putAll(payMap);
                adMap.putAll(inspireMap);

                // All groups are written in one call from the merged map.
                SpUtil.putStringMap(adMap);

                // The remaining groups are reported from their own maps, which the merge left
                // unchanged.
                sendStatistics("自媒体", mediaMap);
                sendStatistics("第三方广告", thirdAdMap);
                sendStatistics("支付", payMap);
                sendStatistics("激励视频", inspireMap);


            }
        }
    }


    /**
     * Sends one event per entry, labelled with the group name and valued "key_value"; for example
     * ad_banner with "1" sends "ad_banner_1", and a null value sends "ad_banner_null" through
     * string concatenation.
     */
    private void sendStatistics(String infixState, Map<String, String> eventMap) {
        for (Map.Entry<String, String> entry : eventMap.entrySet()) {
            UmengAnalytics.get().sendEventWithMap("D56965EB25FC413890D66E3A2FFDC85D", infixState, entry.getKey() + "_" + entry.getValue());
        }


    }

    /**
     * Values are stored as returned, nulls included, which HashMap accepts; each key here starts
     * with "ad_".
     */
    private Map<String, String> buildAdMap(OpenTypeBean.DataBean.AdBean adBean) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("ad_banner", adBean.getBanner());
        eventMap.put("ad_startup_state", adBean.getStartUp());
        eventMap.put("ad_infix_state", adBean.getInfix());
        eventMap.put("ad_parent_banner_state", adBean.getParentBanner());
        eventMap.put("ad_paster_state", adBean.getPaster());
        eventMap.put("ad_rest_state", adBean.getRest());
        eventMap.put("ad_unlock_state", adBean.getUnlock());
        eventMap.put("ad_custom_state", adBean.getCustom());
        return eventMap;
    }

    /**
     * The media group maps its settings to these keys, one entry per getter, with download_state
     * read from getDonwloadType.
     */
    private Map<String, String> buildMediaMap(OpenTypeBean.DataBean.MediaBean mediaBean) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("banner", mediaBean.getBanner());
        eventMap.put("startup_state", mediaBean.getStartUp());
        eventMap.put("shutdown_state", mediaBean.getShutDown());
        eventMap.put("infix_state", mediaBean.getInfix());
        eventMap.put("welcome_re_state", mediaBean.getWelcomeRe());
        eventMap.put("game_re_state", mediaBean.getGameRe());
        eventMap.put("push_state", mediaBean.getPush());
        eventMap.put("box_state", mediaBean.getBox());
        eventMap.put("introduction_state", mediaBean.getIntroduction());
        eventMap.put("natural_state", mediaBean.getNatural());
        eventMap.put("mv_re_state", mediaBean.getMvRe());
        eventMap.put("download_state", mediaBean.getDonwloadType());
        eventMap.put("pay4ad_state", mediaBean.getPay4Ad());
        eventMap.put("ad_wall_state", mediaBean.getAdWallState());
        eventMap.put("box_style", mediaBean.getBoxStyle());
        eventMap.put("rest_story_state", mediaBean.getStoryState());
        eventMap.put("rest_app_state", mediaBean.getAppState());
        eventMap.put(ExtendC.ExtendMediaSwitchStr.ACCOMPANY_STATE, mediaBean.getAccompanyState());

        return eventMap;
    }

    /**
     * Maps the third-party ad settings; admanager_4 holds the value of getCloseBannerState.
     */
    private Map<String, String> buildThirdAdMap(OpenTypeBean.DataBean.ThirdAdBean thirdAdBean) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("thirdad_banner_state", thirdAdBean.getBanner());
        eventMap.put("thirdad_startup_state", thirdAdBean.getStartUp());
        eventMap.put("thirdad_network_state", thirdAdBean.getNetWork());
        eventMap.put("admanager_4", thirdAdBean.getCloseBannerState());
        return eventMap;
    }

    /**
     * Unlike the other builders this one changes stored state, and it runs before putStringMap, so
     * the removal happens even though the pay values are written afterwards.
     */
    private Map<String, String> buildPayMap(OpenTypeBean.DataBean.PayBean payBean) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pay4ad_state2", payBean.getVipState());
        if ("1".equals(payBean.getVipState())) {
            // 如果解锁全部内容状态置为开启，清除SoldOut状态标记
            SpUtil.remove("TAG_SOLD_OUT");
        }
        eventMap.put("ali_pay_state", payBean.getAliPayState());
        eventMap.put("baidu_pay_state", payBean.getBdPayState());
        eventMap.put("weixin_pay_state", payBean.getWxPayState());

        // Logs the four pay values in the order they were put, joined by " == ".
        LogUtil.ad(payBean.getVipState() + " == " + payBean.getAliPayState() + " == " + payBean.getBdPayState() + " == " + payBean.getWxPayState(), 3);
        return eventMap;
    }

    /**
     * Returns a single-entry map, so the reward-video group sends at most one event.
     */
    private Map<String, String> buildInspireMap(OpenTypeBean.DataBean.InspireBean inspireBean) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("inspire_state", inspireBean.getInspireState());

        LogUtil.ad(inspireBean.getInspireState(), 3);
        return eventMap;
    }


    /**
     * Holds the instance so it is created on first access to getInstance rather than when
     * AdSwitchManager is loaded.
     */
    private static class SingletonHolder {
        private static final AdSwitchManager INSTANCE = new AdSwitchManager();
    }

}
