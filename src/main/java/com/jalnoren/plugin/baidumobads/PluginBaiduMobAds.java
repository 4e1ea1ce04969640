/*
 * Serves Baidu ads as open-screen (splash) ads and banners. For open screen, preloadOpenScreen
 * stores the config and, for format "5", fetches a native ad into nativeAd. isOpenScreenReady then
 * judges readiness by format, and showOpenScreen either attaches a native view or starts a
 * SplashAd guarded by a 3-second timeout. The shared fields adConfig, nativeAd, splashSucceeded
 * and callbackFired tie these calls together, so a preload must come before a show. For banners,
 * format "7" builds an AdView, and formats "5" and "1" build a NativeBannerView whose refresh
 * follows onResume and onPause. Ad ids come from the config and fall back to manifest values when
 * either id is empty.
 */
package com.jalnoren.plugin.baidumobads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.baidumobads.banner.NativeBannerView;
import com.jalnoren.plugin.baidumobads.banner.OpenScreenView;
import com.jalnoren.plugin.baidumobads.banner.SplashAdView;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import java.util.List;

import org.json.JSONObject;

public class PluginBaiduMobAds extends BasePlugin implements IBanner, IOpenScreen {
    //open screen name
    public static String BAIDU_OPPEN_SCREEN_TYPE = "Baidu_Splash_Basis";
    public static String NATIVE_OPENSCREEN_NAME = "Baidu_Splash_Native";
    private static final String BANNER_NAME = "百度banner";
    //open screen key
    private String openScreenKey = "A36_1";
    //config item
    private AdConfigItemBean adConfig = null;

    private SplashAdView splashView = null;
    //result callback flag
    private boolean splashSucceeded = true;
    //control call once
    private boolean callbackFired = false;
    /**
     * Set only by the native load callback; isOpenScreenReady and showNativeOpenScreen read it.
     */
    private NativeResponse nativeAd = null;
    /**
     * Holds only the most recently created native banner; the lifecycle refresh calls apply to it
     * alone.
     */
    private NativeBannerView bannerView = null;


    @Override
    public boolean check() {
        try {
            // Usable only when the app id exists and at least one of the four unit ids does; any
            // exception while reading them counts as unusable.
            if (!TextUtils.isEmpty(getAppId())) {
                if (TextUtils.isEmpty(getSplashId())
                        && TextUtils.isEmpty(getBannerId())
                        && TextUtils.isEmpty(getOpenScreenId())
                        && TextUtils.isEmpty(getNativeId())) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    @Override
    public void preloadOpenScreen(AdConfigItemBean adConfig, IPreloadOpenScreenCallback callback) {
        this.adConfig = adConfig;
        // The reset means a format "1" config reports ready until a show fails, because no splash
        // is fetched in advance.
        splashSucceeded = true;
        preloadNativeOpenScreen(adConfig, callback);
    }

    /**
     * 百度原生广告
     */
    private void preloadNativeOpenScreen(final AdConfigItemBean adConfig, final IPreloadOpenScreenCallback callback) {
        if (adConfig == null) {
            return;
        }
        // Formats other than "5" return here without calling the callback, leaving readiness to
        // isOpenScreenReady.
        if (!TextUtils.equals(adConfig.getAdFormat(), "5")) {
            return;
        }
        String adAppId = adConfig.getAdAppId();
        String adUnitId = adConfig.getAdUnitId();
        // If either config id is empty, both are replaced with manifest defaults, even when the
        // other one was set.
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adUnitId)) {
            //use default id
            adAppId = getAppId();
            adUnitId = getNativeId();
        }
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adUnitId)) {
            callback.onError(NATIVE_OPENSCREEN_NAME, "IdIsNull");
            return;
        }
        callback.onRequest(NATIVE_OPENSCREEN_NAME);
        // The app sid is set before BaiduNative is built, so this request uses it.
        AdView.setAppSid(App.get().mainActivity, adAppId);

        BaiduNative baiduNative = new BaiduNative(App.get().mainActivity, adUnitId,
                new BaiduNative.BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> list) {
                        if (list == null || list.isEmpty()) {
                            callback.onError(NATIVE_OPENSCREEN_NAME, "NoAd");
                        } else {
                            // Only the first response is kept, and no success callback fires here;
                            // success shows up as nativeAd becoming non-null.
                            nativeAd = list.get(0);// 默认直接取第一个
                        }

                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        callback.onError(NATIVE_OPENSCREEN_NAME, "ShowFail_" + nativeErrorCode.toString());
                    }
                });
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(requestParameters);
    }

    @Override
    public boolean isOpenScreenReady() {
        if (adConfig == null) {
            return false;
        }
        // Format "1" means no failure has been recorded since preload; format "5" means a native
        // response has arrived. Any other format is never ready.
        if (TextUtils.equals(adConfig.getAdFormat(), "1")) {//开屏广告
            return splashSucceeded;
        } else if (TextUtils.equals(adConfig.getAdFormat(), "5")) {//百度原生
            return nativeAd != null;
        }
        return false;
    }

    @Override
    public void showOpenScreen(ViewGroup viewGroup, final IShowOpenScreenCallback callback) {
        if (adConfig == null) {
            splashSucceeded = false;
            if (callback != null) {
                callback.onError(openScreenKey, "DataIsEmpty");
            }
            return;
        }
        // Format "5" skips the id checks and the onRequest callback and shows the stored nativeAd
        // directly.
        if (TextUtils.equals(adConfig.getAdFormat(), "5")) {
            showNativeOpenScreen(viewGroup, callback);
            return;
        }
        String adAppId = adConfig.getAdAppId();
        String adUnitId = adConfig.getAdUnitId();
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(adAppId)) {
            //app id / unit id is empty ，use default id
            adAppId = getAppId();
            adUnitId = getOpenScreenId();
        }
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(adAppId)) {
            // With no usable ids this reports an error, like the null-config case.
            splashSucceeded = false;
            if (callback != null) {
                callback.onError(BAIDU_OPPEN_SCREEN_TYPE, "IdIsNull");
            }
            return;
        }
        if (callback != null) {
            callback.onRequest(BAIDU_OPPEN_SCREEN_TYPE);
        }

        showSplash(viewGroup, callback, adAppId, adUnitId);
    }

    /**
     * 显示开屏广告
     */
    private void showSplash(final ViewGroup viewGroup, final IShowOpenScreenCallback callback, String adAppId, String adUnitId) {
        // Reset on every show, so whichever of present, failure or timeout comes first decides the
        // outcome, and the others are ignored.
        callbackFired = false;
        com.baidu.mobads.SplashAd.setAppSid(App.get().mainActivity, adAppId);
        com.baidu.mobads.SplashAd.setMaxVideoCacheCapacityMb(30);
        splashView = new SplashAdView(App.get(), viewGroup, callback);

        com.baidu.mobads.SplashAd splashAd = new com.baidu.mobads.SplashAd(App.get().mainActivity, splashView.getAdRootView(),
                new com.baidu.mobads.SplashAdListener() {
                    @Override
                    public void onAdPresent() {
                        LogUtil.e(BAIDU_OPPEN_SCREEN_TYPE, "onAdPresent");
                        // A present event that arrives after a failure or a timeout neither starts
                        // the countdown nor calls onCreate.
                        if (callbackFired == false) {
                            callbackFired = true;

                            splashView.startCountdown();
                            if (callback != null) {
                                callback.onCreate(BAIDU_OPPEN_SCREEN_TYPE);
                            }
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        LogUtil.e(BAIDU_OPPEN_SCREEN_TYPE, "onAdDismissed");
                        if (null != callback) {
                            callback.onDismissed(BAIDU_OPPEN_SCREEN_TYPE);
                        }
                        // Dismissal is not gated by callbackFired, so onDismissed can follow even
                        // after a timeout error.
                        splashView = null;
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogUtil.e(BAIDU_OPPEN_SCREEN_TYPE, "onAdFailed:" + s);
                        if (callbackFired == false) {
                            callbackFired = true;
                            //show exception
                            splashSucceeded = false;
                            if (callback != null) {
                                callback.onError(BAIDU_OPPEN_SCREEN_TYPE, "ShowFail_" + s);
                            }
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.e(BAIDU_OPPEN_SCREEN_TYPE, "onAdClick");
                        if (null != callback) {
                            callback.onClick(BAIDU_OPPEN_SCREEN_TYPE);
                        }
                    }
                }, adUnitId, true);
        // If neither present nor failure has arrived within 3000 ms, the show is reported as "time
        // out" and marked failed. For example, when onAdPresent fires at 2 s, the flag is already
        // set and this task does nothing.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                if (!callbackFired) {
                    callbackFired = true;
                    splashSucceeded = false;
                    if (null != callback) {
                        callback.onError(BAIDU_OPPEN_SCREEN_TYPE, "time out");
                    }
                }
            }
        }, 3000);
    }


    private void showNativeOpenScreen(final ViewGroup viewGroup, final IShowOpenScreenCallback callback) {
        // Passes the preloaded response to OpenScreenView and adds the view to the container; this
        // method itself makes no callback.
        OpenScreenView sview = new OpenScreenView(App.get(), callback, nativeAd);
        viewGroup.addView(sview);

    }


    @Override
    public boolean checkBanner(AdConfigItemBean config) {
        // Formats "7", "5" and "1" are accepted; a null config or any other format is rejected.
        if (config != null && (TextUtils.equals("7", config.getAdFormat())
                || TextUtils.equals("5", config.getAdFormat())
                || TextUtils.equals("1", config.getAdFormat())
        )) {
            return true;
        }
        return false;
    }

    @Override
    public void preloadBanner(AdConfigItemBean config, IBannerCallback callback) {

    }

    @Override
    public View createBannerView(AdConfigItemBean config, IBannerCallback callback) {
        if (!checkBanner(config)) {
            return null;
        }
        String adAppId = config.getAdAppId();
        String adUnitId = config.getAdUnitId();
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adUnitId)) {
            //使用默认广告id
            adAppId = getAppId();
            // In the fallback, format "7" takes its unit id from the splash manifest key and the
            // other formats from the banner key. For example, format "1" with an empty unit id
            // uses getBannerId().
            if (TextUtils.equals("7", config.getAdFormat())) {
                adUnitId = getSplashId();
            } else {
                adUnitId = getBannerId();
            }
        }

        // With no usable ids the method returns null without calling the callback.
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        // Format "7" yields a Baidu AdView. Formats "5" and "1" yield a NativeBannerView, which
        // replaces bannerView.
        if (TextUtils.equals("7", config.getAdFormat())) {
            return createBaiduBanner(adAppId, adUnitId, callback);
        } else {
            bannerView = new NativeBannerView(App.get(), adAppId, adUnitId, callback);
            return bannerView;
        }
    }

    /**
     * 百度banner
     */
    private View createBaiduBanner(String adAppId, String adUnitId, final IBannerCallback callback) {
        // onRequest is reported before the view exists, so it fires even if building the view
        // throws.
        callback.onRequest(BANNER_NAME);
        AdView adView;
        // The app id is set before the AdView is built, so its request uses this id.
        AdView.setAppSid(App.get().mainActivity, adAppId);
        adView = new AdView(App.get().mainActivity, adUnitId);
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                LogUtil.t("onAdShow");
                callback.onExposure(BANNER_NAME);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                // A click is reported both as a click and as leaving the app.
                callback.onClick(BANNER_NAME);
                callback.onLeaveApp(BANNER_NAME);
            }

            @Override
            public void onAdFailed(String s) {
                callback.onError(BANNER_NAME, s);
            }

            @Override
            public void onAdSwitch() {
                LogUtil.t("onAdSwitch");
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                callback.onDismiss(BANNER_NAME);
            }
        });

        return adView;
    }

    /**
     * Each id getter reads a manifest value by its key; getOpenScreenId uses the key held in
     * openScreenKey.
     */
    private String getAppId() {
        return ManifestUtil.getValueWithSubString("A37");
    }

    private String getSplashId() {
        return ManifestUtil.getValueWithSubString("A36");
    }

    private String getBannerId() {
        return ManifestUtil.getValueWithSubString("A36_2");
    }


    private String getOpenScreenId() {
        return ManifestUtil.getValueWithSubString(openScreenKey);
    }

    private String getNativeId() {
        return ManifestUtil.getValueWithSubString("A36_3");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts refresh on the last native banner, and onPause stops it; AdView
        // banners are not touched.
        if (bannerView != null) {
            bannerView.startRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopRefresh();
        }
    }


}
