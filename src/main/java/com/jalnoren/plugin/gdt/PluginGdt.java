package com.jalnoren.plugin.gdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.view.NativeAdTemplet;
import com.jalnoren.plugin.gdt.view.OpenScreenView;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通插件（"Gdt"，广告商类型 "13"）：开屏。形式 "5" 为原生开屏（预加载一条原生广告，由 OpenScreenView 按模板展示），
 * 形式 "1" 为模板开屏（预加载一个模板广告视图，由 NativeAdTemplet 加上倒计时展示）。广告 id 来自广告配置。
 */
public class PluginGdt extends BasePlugin implements IOpenScreen {
    public static final String GDT_NATIVEAD_TEMPLET_TAG = "腾讯模板开屏";
    private static final String NATIVE_TAG = "腾讯原生开屏";
    /** 预加载好的原生开屏广告，OpenScreenView 展示它 */
    public static NativeADDataRef openScreenItem;

    private AdConfigItemBean adConfig;
    private NativeExpressADView expressView;
    private OpenScreenView openScreenView;
    private NativeAdTemplet templet;
    /** 模板开屏展示时给的回调：模板广告的点击经加载时的监听到来，再转给它 */
    private IShowOpenScreenCallback templetCallback;

    @Override
    public boolean checkBanner(AdConfigItemBean config) {
        return config != null && (TextUtils.equals("1", config.getAdFormat()) || TextUtils.equals("5", config.getAdFormat()))
                && !TextUtils.isEmpty(config.getAdAppId()) && !TextUtils.isEmpty(config.getAdUnitId());
    }

    private boolean isNative() {
        return adConfig != null && TextUtils.equals("5", adConfig.getAdFormat());
    }

    @Override
    public void preloadOpenScreen(AdConfigItemBean config, final IPreloadOpenScreenCallback callback) {
        // 每个新的主界面都再预加载一次：已加载的广告留着，新的一条加载好才替换它
        adConfig = config;
        final String tag = isNative() ? NATIVE_TAG : GDT_NATIVEAD_TEMPLET_TAG;
        if (!checkBanner(config)) {
            callback.onError(tag, "IdIsNull");
            return;
        }
        callback.onRequest(tag);
        if (isNative()) {
            new NativeAD(App.get(), config.getAdAppId(), config.getAdUnitId(), new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    if (list == null || list.isEmpty()) {
                        callback.onError(tag, "NoAd");
                    } else {
                        openScreenItem = list.get(0);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    callback.onError(tag, "NoAd_" + error.getErrorCode());
                }
            }).loadAD(1);
        } else {
            new NativeExpressAD(App.get(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), config.getAdAppId(), config.getAdUnitId(),
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            if (list == null || list.isEmpty()) {
                                callback.onError(tag, "NoAd");
                            } else {
                                expressView = list.get(0);
                            }
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            callback.onError(tag, "NoAd_" + error.getErrorCode());
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView view) {
                            LogUtil.ad(GDT_NATIVEAD_TEMPLET_TAG + " rendered", 2);
                        }

                        @Override
                        public void onADExposure(NativeExpressADView view) {
                            LogUtil.ad(GDT_NATIVEAD_TEMPLET_TAG + " exposure", 2);
                        }

                        @Override
                        public void onADClicked(NativeExpressADView view) {
                            LogUtil.ad(GDT_NATIVEAD_TEMPLET_TAG + " click", 2);
                            if (templetCallback != null) {
                                templetCallback.onClick(GDT_NATIVEAD_TEMPLET_TAG);
                            }
                        }
                    }).loadAD(1);
        }
    }

    @Override
    public boolean isOpenScreenReady() {
        return isNative() ? openScreenItem != null : adConfig != null && expressView != null;
    }

    @Override
    public void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback callback) {
        if (!isOpenScreenReady()) {
            if (callback != null) {
                callback.onError(isNative() ? NATIVE_TAG : GDT_NATIVEAD_TEMPLET_TAG, "NotReady");
            }
            return;
        }
        if (isNative()) {
            openScreenView = new OpenScreenView(App.get(), callback);
            viewGroup.addView(openScreenView);
        } else {
            templet = new NativeAdTemplet();
            templetCallback = callback;
            viewGroup.addView(templet.showNativeAd(expressView, callback));
            templet.onResume();
            // 模板视图只能放进一个容器：展示过就用掉了，下一个主界面等新的预加载
            expressView = null;
        }
    }

    @Override
    public void onResume() {
        if (openScreenView != null) {
            openScreenView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (openScreenView != null) {
            openScreenView.onPause();
        }
    }

    /**
     * 应用类广告点击后先确认下载；确认后交给广告打开
     *
     * @param kind 0 为原生开屏
     */
    public static void showConfirm(int kind, Object extra) {
        final NativeADDataRef item = openScreenItem;
        Activity activity = App.get().getCurAct();
        if (item == null || activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(item.getTitle())
                .setPositiveButton("下载", (dialog, which) -> item.onClicked(null))
                .setNegativeButton("取消", null)
                .show();
    }
}
