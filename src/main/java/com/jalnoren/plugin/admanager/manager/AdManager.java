/*
 * Coordinates ad startup through one shared instance: init picks an international or domestic
 * path, then fires token, switch-config and banner-config requests whose asynchronous callbacks
 * fill shared fields. Ad lists load only once both tokenReady and configReady are set, so
 * whichever reply arrives second starts the load. The domestic path also primes a saved
 * open-screen item and a default banner item, and the banner item is later replaced by the fetched
 * banner selection. Callers then use canShowStartupAd and showOpenScreen for the open screen, and
 * showBanner, which routes to a media or third-party banner depending on payment, network and
 * stored data.
 */
package com.jalnoren.plugin.admanager.manager;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.plugin.admanager.banner.AdConfigManager;
import com.jalnoren.plugin.admanager.banner.AdSourceNames;
import com.jalnoren.plugin.admanager.banner.AdListRequester;
import com.jalnoren.plugin.admanager.banner.BannerAdManager;
import com.jalnoren.plugin.admanager.banner.EncryptedTokenManager;
import com.jalnoren.plugin.admanager.banner.OpenScreenPreloader;
import com.jalnoren.plugin.admanager.banner.AdSwitchManager;
import com.jalnoren.plugin.admanager.callback.AdConfigCallback;
import com.jalnoren.plugin.admanager.callback.ConfigCallback;
import com.jalnoren.plugin.admanager.callback.SimpleCallback;
import com.jalnoren.plugin.admanager.callback.TokenCallback;
import com.jalnoren.plugin.admanager.event.AdEventReporter;
import com.jalnoren.plugin.admanager.event.AdStateChecker;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 广告接口
 **/
public class AdManager {

    /**
     * 加载广告的token和key
     */
    private String adToken;
    /**
     * Key, token and region are written together by each successful token callback; requestAdList
     * does nothing while the key is empty, and a later token reply overwrites the values from an
     * earlier one.
     */
    private String adKey;
    private String adRegion;
    /**
     * 开屏广告
     */
    private boolean startupChecked = false;
    /**
     * Saved open-screen item set during domestic init; while it is null, canShowStartupAd returns
     * false and showOpenScreen does nothing.
     */
    private AdConfigItemBean startupAd;
    /**
     * Banner广告
     **/
    private AdConfigItemBean bannerAd;
    /**
     * 用于判断配置和token是否已准备好
     **/
    private boolean configReady = false;
    /**
     * Both readiness flags are only ever set to true, never reset; requestAdList needs both, so
     * the later of the token and switch-config replies is the one that triggers the list load.
     */
    private boolean tokenReady = false;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 上报离开应用时间
     **/
    public void refresh() {
        // Only forwards to BannerAdManager; no state held here changes.
        BannerAdManager.getInstance().reportLeaveAppDuration();
    }

    /**
     * 广告插件状态记录
     **/
    public void logPluginStatus() {
        // Diagnostics run only when the test equipment level is above zero; otherwise nothing is
        // logged.
        if (App.get().testEquipmentLevel > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("广告插件:");
            // Each source id that resolves to a plugin is appended with a trailing comma, so two
            // found ids a and b log as 广告插件:a,b, and a failed check is logged separately for that
            // id.
            for (String id : AdSourceNames.getSourceNames()) {
                BasePlugin plugin = (BasePlugin) PluginUtil.INSTANCE.getPlugin(id);
                if (plugin != null) {
                    builder.append(id).append(",");
                    if (!plugin.check()) {
                        LogUtil.ad(id + " check error", 1);
                    }
                }
            }
            LogUtil.ad(builder.toString(), 1);
        }
    }

    /**
     * 开始初始化广告加载
     **/
    public void init() {
        LogUtil.ad("adManager init", 3);
        // No flag guards init, so calling it again repeats every request of the chosen branch.
        if (ApkUtil.isInternationalApp()) {
            initInternational();
        } else {
            initDomestic();
        }
    }

    /**
     * 国际分支初始逻辑
     **/
    private void initInternational() {
        // Token requests here skip the network check, and each success loads the list for its own
        // type, 19 or 4; startUp is called at once instead of waiting for a token reply as the
        // domestic path does.
        fetchAdConfig();
        requestTokenNoCheck("19");
        requestTokenNoCheck("4");
        AppAdManager.get().startUp();
    }

    /**
     * 国内分支初始逻辑
     **/
    private void initDomestic() {
        //处理未发送的数据
        reportPendingBannerShow();
        //开启开屏加载
        loadStartupAd();
        //请求解密数据
        requestToken("0");
        //请求广告开关配置
        fetchAdConfig();
        //请求广告配置
        requestBannerConfig();
    }


    /**
     * 应用启动上报未成功的Banner广告上报
     **/
    private void reportPendingBannerShow() {
        // Delegates to sendBannerShowEvent; initDomestic calls this first, before any request
        // starts.
        sendBannerShowEvent();
    }

    /**
     * 应用启动时统计Banner显示事件
     **/
    private void sendBannerShowEvent() {
        // The stored time and name pair must both be non-empty; if either is empty nothing is sent
        // and the keys are left in place.
        String time = SpUtil.getString("SDK_BANNER_SHOW_TIME", "");
        String name = SpUtil.getString("SDK_BANNER_SHOW_NAME", "");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(time)) {
            return;
        }
        UmengAnalytics.get().sendEventWithMap("D2E0FBED3468F252108892236016D836", name, time, true);
        // The keys are removed only after the event is sent, so a stored pair is reported once and
        // is not sent again on the next launch.
        SpUtil.removeKeys("SDK_BANNER_SHOW_TIME", "SDK_BANNER_SHOW_NAME");
    }

    /**
     * Primes both cached items from AdConfigManager, then decides whether the open screen is
     * preloaded now. When network, network type and the startup switch all pass, it preloads and
     * returns with startupChecked still false, which lets canShowStartupAd report readiness later.
     * Every other outcome, including a domestic-channel international app, sets startupChecked to
     * true, which makes canShowStartupAd return false.
     */
    private void loadStartupAd() {
        //banner广告预加载
        bannerAd = AdConfigManager.getDefaultItem();
        //开屏预加载
        startupAd = AdConfigManager.getSavedItem();
        //国际分支和渠道不请求开屏
        if (!ApkUtil.isDomesticChannelInternationalApp()) {
            // Checks run in order and only the first failure is reported; for example, no network
            // reports NoNet even if the switch is also off.
            if (!NetUtil.isNetActive()) {
                AdEventReporter.reportAdConfigEvent(startupAd, "NoNet");
            } else if (!BusinessAdUtil.isRightNet4ThirdAd()) {
                AdEventReporter.reportAdConfigEvent(startupAd, "NetNoMatch");

            } else if ("0".equals(
                    SpUtil.getString("thirdad_startup_state", BaseServiceManager.get().mDefaultStartupState))) {
                // A stored switch value of 0 means off; when the key is absent, the service
                // manager's default startup state decides.
                AdEventReporter.reportAdConfigEvent(startupAd, "SwitchOff");

            } else {
                //开屏加载
                OpenScreenPreloader.getInstance().preloadOpenScreen(startupAd);
                // Returning here skips setting startupChecked, leaving the open-screen decision to
                // canShowStartupAd.
                return;
            }
        }
        startupChecked = true;
    }

    /**
     * 请求广告秘钥 并加载广告资源
     *
     * @param token 广告类型
     **/
    private void requestToken(final String token) {
        LogUtil.t("requestToken = " + token);
        // Without network the method returns before any request, so tokenReady keeps its value and
        // no list load follows from this call.
        if (!NetUtil.isNetActive()) {
            return;
        }
        EncryptedTokenManager.getInstance().requestToken(new
                                                                 TokenCallback() {
                                                                     @Override
                                                                     public void onSuccess(String key, String adToken, String region) {
                                                                         // All three values come from one reply and are
                                                                         // stored before tokenReady is set, so requestAdList
                                                                         // sees a matching key, token and region.
                                                                         AdManager.this.adToken = adToken;
                                                                         AdManager.this.adKey = key;
                                                                         AdManager.this.adRegion = region;
                                                                         tokenReady = true;
                                                                         //请求广告列表，区分国内和国际
                                                                         if (ApkUtil.isInternationalApp()) {
                                                                             // International builds pass the requested type on;
                                                                             // domestic builds always load type 0, whatever token
                                                                             // type was asked for.
                                                                             requestAdList(token);
                                                                         } else {
                                                                             requestAdList("0");
                                                                         }
                                                                         // startUp runs after every successful reply,
                                                                         // including the repeated token requests started by
                                                                         // loadDomesticAds.
                                                                         AppAdManager.get().startUp();
                                                                     }

                                                                     @Override
                                                                     public void onFail(String errorMsg) {
                                                                         // Failure only writes a log line; there is no retry
                                                                         // here, and tokenReady keeps its previous value.
                                                                         LogUtil.t("requestEnDate fail:" + errorMsg);
                                                                     }
                                                                 }, token);
    }

    /**
     * 请求广告秘钥，不检查网络
     *
     * @param token 广告类型
     **/
    private void requestTokenNoCheck(final String token) {
        // Works like requestToken but without the network check and without calling startUp; each
        // success loads the list for the same type it requested.
        EncryptedTokenManager.getInstance().requestToken(new
                                                                 TokenCallback() {
                                                                     @Override
                                                                     public void onSuccess(String key, String adToken, String region) {
                                                                         AdManager.this.adToken = adToken;
                                                                         AdManager.this.adKey = key;
                                                                         AdManager.this.adRegion = region;
                                                                         tokenReady = true;
                                                                         requestAdList(token);
                                                                     }

                                                                     @Override
                                                                     public void onFail(String errorMsg) {
                                                                         LogUtil.t("requestEnDate fail:" + errorMsg);
                                                                     }
                                                                 }, token);
    }

    /**
     * 根据加载类型请求广告
     *
     * @param type 加载广告类型
     **/
    public void requestAdList(String type) {
        LogUtil.t("requestAdList:" + tokenReady + "=" + configReady);
        LogUtil.t("requestAdList type = :" + type);
        // The empty-key check comes before the readiness check, so a token reply with an empty key
        // stops the load even though tokenReady is now true.
        if (TextUtils.isEmpty(adKey)) {
            return;
        }
        // Example: the token reply arrives first, so configReady is still false and nothing loads;
        // when the switch config returns later, requestAdTypes calls in again and both flags pass.
        if (tokenReady && configReady) {
            LogUtil.t("requestAdList: 22222");
            if (ApkUtil.isInternationalApp()) {
                loadInternationalAds(type);
            } else {
                loadDomesticAds(type);
            }
        }
    }

    private void loadInternationalAds(String type) {
        // International lists are requested by type alone; the stored key, token and region are
        // not passed.
        AdListRequester.getInstance().requestGoogleAdList(type);
    }

    private void loadDomesticAds(final String type) {
        // Domestic lists use the stored region, key and token. On completion a new token is
        // requested for the same type, and its success calls requestAdList again, so the cycle
        // repeats as long as the network is active and each step completes.
        AdListRequester.getInstance().requestAdList(type, adRegion, adKey, adToken, new SimpleCallback() {
            @Override
            public void onComplete() {
                requestToken(type);
            }
        });
    }

    /**
     * 请求广告开关配置信息
     **/
    private void fetchAdConfig() {
        // With no network, configReady is not set on this path, so requestAdList skips every load
        // until fetchAdConfig runs again with network.
        if (!NetUtil.isNetActive()) {
            return;
        }
        AdSwitchManager.getInstance().requestAdSwitch(new ConfigCallback() {
            @Override
            public void onSuccess() {
                // Success and failure both mark the config ready and request ad types, so a failed
                // switch request does not block ad loading.
                configReady = true;
                requestAdTypes();
            }

            @Override
            public void onFail(String errorMsg) {
                configReady = true;
                requestAdTypes();
            }
        });
    }

    /**
     * 发起请求不同的广告资源
     **/
    private void requestAdTypes() {
        // International builds request types 4 and 19, and others request only type 0; each call
        // still passes through the key and readiness checks in requestAdList.
        if (ApkUtil.isInternationalApp()) {
            requestAdList("4");
            requestAdList("19");
        } else {
            requestAdList("0");
        }
    }


    /**
     * 请求广告配置信息
     **/
    private void requestBannerConfig() {
        // International builds return before any network event is reported.
        LogUtil.t("requestAdConfig 111");
        //国际分支不请求Banner
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        LogUtil.t("requestAdConfig 222");
        //上报网络日志
        AdEventReporter.reportNetworkEvent();
        // Without network, the cached default banner item from loadStartupAd is preloaded in place
        // of fetched data, and the no-network events are reported.
        if (!NetUtil.isNetActive()) {
            LogUtil.ad("parseBannerFail:no net", 2);
            BannerAdManager.getInstance().preloadBanner(bannerAd);
            AdEventReporter.sendUmengOnlyEvent("无网络");
            //开屏数据上报
            AdEventReporter.reportSceneEvent("NoNet");
            return;
        }
        // Open-screen and banner data arrive through separate callbacks, while a single onFail
        // covers the whole request.
        AdConfigManager.getInstance().requestAdConfig(new
                                                              AdConfigCallback() {
                                                                  @Override
                                                                  public void onStartUpSuccess(List<AdConfigItemBean> adConfigItemBeanList) {
                                                                      //开屏数据
                                                                      LogUtil.ad("parseStartUpSuccess", 2);
                                                                      // Selection of the open-screen item is left to
                                                                      // BannerAdManager; a null result removes all four
                                                                      // SU_ keys and reports NoData.
                                                                      AdConfigItemBean adStartupBean = BannerAdManager.getInstance().selectOpenScreenAd(adConfigItemBeanList);
                                                                      if (adStartupBean == null) {
                                                                          SpUtil.remove("SU_AT");
                                                                          SpUtil.remove("SU_AF");
                                                                          SpUtil.remove("SU_AI");
                                                                          SpUtil.remove("SU_UI");
                                                                          //开屏数据上报
                                                                          AdEventReporter.reportSceneEvent("NoData");
                                                                      } else {
                                                                          // Advertiser type, format, app id and unit id are
                                                                          // stored under the SU_ keys, and the scene label
                                                                          // joins type and format with an underscore, so type
                                                                          // A and format B report A_B.
                                                                          SpUtil.putString("SU_AT", adStartupBean.getAdvertiserType());
                                                                          SpUtil.putString("SU_AF", adStartupBean.getAdFormat());
                                                                          SpUtil.putString("SU_AI", adStartupBean.getAdAppId());
                                                                          SpUtil.putString("SU_UI", adStartupBean.getAdUnitId());
                                                                          //开屏数据上报
                                                                          AdEventReporter.reportSceneEvent(adStartupBean.getAdvertiserType() + "_" + adStartupBean.getAdFormat());
                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onBannerSuccess(List<AdConfigItemBean> adConfigItemBeanList) {
                                                                      LogUtil.ad("parseBannerSuccess", 2);
                                                                      // The selected item replaces the cached banner, so
                                                                      // showThirdPartyBanner uses it from then on; the
                                                                      // report sends the list size, or 数据为空 (data empty)
                                                                      // when the list is null.
                                                                      bannerAd = BannerAdManager.getInstance().selectBannerAd(adConfigItemBeanList);
                                                                      BannerAdManager.getInstance().preloadBanner(bannerAd);
                                                                      AdEventReporter.sendUmengOnlyEvent(adConfigItemBeanList == null ? "数据为空" : "" + adConfigItemBeanList.size());
                                                                  }

                                                                  @Override
                                                                  public void onFail(String errorMsg) {
                                                                      LogUtil.ad("parseBannerFail:" + errorMsg, 2);
                                                                      // Failure keeps and preloads the cached banner item,
                                                                      // then reports 请求失败 (request failed) and the scene
                                                                      // label RequestFail_ followed by the error text.
                                                                      BannerAdManager.getInstance().preloadBanner(bannerAd);
                                                                      AdEventReporter.sendUmengOnlyEvent("请求失败");

                                                                      //开屏数据上报
                                                                      AdEventReporter.reportSceneEvent("RequestFail_" + errorMsg);
                                                                  }
                                                              });
    }

    /**
     * 展示Banner广告
     *
     * @param logoType 展示Logo样式
     * @return 始终返回true
     **/
    public boolean showBanner(final int logoType) {
        // Both international variants log and skip, and only the domestic path tries to display,
        // so the return value says nothing about whether a banner appeared.
        if (ApkUtil.isInternationalApp()) {
            LogUtil.ad("International App do not display banner", 1);
        } else if (ApkUtil.isDomesticChannelInternationalApp()) {
            LogUtil.ad("non-chinese do not display banner", 1);
        } else {
            showDomesticBanner(logoType);
        }
        return true;
    }

    private void showDomesticBanner(final int logoType) {
        // Paid accounts and missing network are checked first, and each reports its own event;
        // only after both pass is the stored ad data read.
        if (AccountPao.isPaid()) {
            LogUtil.ad("show banner error:has been paid", 1);
            AdEventReporter.sendUmengEvent("已付费");
        } else if (!NetUtil.isNetActive()) {
            LogUtil.ad("show banner error:no network", 1);
            AdEventReporter.sendUmengEvent("无网络");
        }
        else {
            // Stored data for id 17 picks the source: parsed JSON whose type passes
            // BusinessAdUtil.isAd gives a media banner, while a non-ad type, an empty string or
            // malformed JSON falls back to the third-party banner.
            String data = BBAdSystemPao.getADData("17");
            if (!TextUtils.isEmpty(data)) {
                try {
                    ADMediaBean bean = new Gson().fromJson(data, ADMediaBean.class);
                    LogUtil.e("showDomesticBanner:" + data);
                    if (BusinessAdUtil.isAd(bean.getAdType())) {
                        showMediaBanner(logoType);
                    } else {
                        showThirdPartyBanner(logoType);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    showThirdPartyBanner(logoType);
                }
            } else {
                showThirdPartyBanner(logoType);
            }
        }

    }

    private void showMediaBanner(final int logoType) {
        // The display is posted as a Runnable through UIUtil.postTaskSafely instead of running
        // inline.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // A new item with the fixed values 99 and 7 is built for each display; the cached
                // bannerAd is not used.
                BannerAdManager.getInstance().showBanner(new AdConfigItemBean("99", "7"), logoType);
            }
        });

    }

    private void showThirdPartyBanner(final int logoType) {
        // Network type is checked before the switches; the banner shows when the NO_BANNER_STATE
        // metadata flag is true or the third-party banner state is enabled, and otherwise the
        // switch-off event is reported.
        if (!BusinessAdUtil.isRightNet4ThirdAd()) {
            LogUtil.ad("banner show error:net no match", 1);
            AdEventReporter.sendUmengEvent("网络不匹配");
        } else if (App.get().METADATA.getBoolean("NO_BANNER_STATE") || AdStateChecker.isThirdBannerEnabled()) {
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    // bannerAd is read when the Runnable runs, not when it is posted, so a banner
                    // config reply arriving in between changes which item is shown.
                    BannerAdManager.getInstance().showBanner(bannerAd, logoType);
                }
            });
        } else {
            LogUtil.ad("banner show error:banner switch off", 1);
            AdEventReporter.sendUmengEvent("开关关闭");
        }
    }

    /**
     * Repeats the network, network-type and switch checks from loadStartupAd at show time, but
     * only when the preload branch left startupChecked false; a failing check reports its event
     * and the method returns false. When all checks pass, readiness comes from the preloader for
     * the saved item's advertiser type.
     */
    public boolean canShowStartupAd() {
        if (startupAd == null) {
            return false;
        }
        if (!ApkUtil.isDomesticChannelInternationalApp() && !startupChecked) {
            if (!NetUtil.isNetActive()) {
                AdEventReporter.reportAdConfigEvent(startupAd, "NoNet");
            } else if (!BusinessAdUtil.isRightNet4ThirdAd()) {
                AdEventReporter.reportAdConfigEvent(startupAd, "NetNoMatch");
            } else if ("0".equals(
                    SpUtil.getString("thirdad_startup_state", BaseServiceManager.get().mDefaultStartupState))) {
                AdEventReporter.reportAdConfigEvent(startupAd, "SwitchOff");
            } else {
                return OpenScreenPreloader.getInstance().isOpenScreenReady(startupAd.getAdvertiserType());
            }
        }
        return false;
    }

    /**
     * 展示开屏
     *
     * @param logoContainer 放LOGO容器
     * @param callback      展示回调
     **/
    public void showOpenScreen(ViewGroup logoContainer, IShowOpenScreenCallback callback) {
        // With no saved item nothing is shown and the callback is never invoked.
        if (startupAd != null) {
            OpenScreenPreloader.getInstance().showOpenScreen(startupAd.getAdvertiserType(), logoContainer, callback);
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and the JVM runs that initialisation once even when calls overlap.
     */
    private static final class SingletonHolder {
        private static final AdManager instance = new AdManager();
    }
}
