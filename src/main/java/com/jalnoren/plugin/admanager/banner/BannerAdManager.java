/*
 * Chooses, preloads, shows and removes banner ads for the current activity, and passes ad plugin
 * events on to analytics. Ad sources are plugins looked up by advertiser type, and a source is
 * usable only if it is found, has the expected interface and its checkBanner accepts the config.
 * showBanner builds a container from the plugin's view plus optional close buttons, attaches it to
 * the activity and records it. The plugin then reports back through the IBannerCallback methods:
 * creation and exposure reveal the close buttons, dismissal hides them, and errors remove the
 * banner. Per-activity state lives in three maps keyed by the activity's toString(), and the
 * singleton also holds the time of the last onLeaveApp for reportLeaveAppDuration.
 */
package com.jalnoren.plugin.admanager.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.event.AdEventReporter;
import com.jalnoren.plugin.admanager.event.AdPosition;
import com.jalnoren.plugin.admanager.event.AdStateChecker;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.AnalysisStrUitl;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横幅广告
 */
public class BannerAdManager implements IBannerCallback {


    private BannerAdManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily without explicit locking.
     */
    private static final class SingletonHolder {
        private static final BannerAdManager INSTANCE = new BannerAdManager();
    }

    public static BannerAdManager getInstance() {
        return BannerAdManager.SingletonHolder.INSTANCE;
    }

    /**
     * Returns the first entry in list order whose source plugin can be obtained and accepts it.
     * For example, given [A with no plugin, B rejected by checkBanner, C accepted], the result is
     * C; if none qualifies, the miss is logged with the list size and null is returned.
     */
    public AdConfigItemBean selectBannerAd(List<AdConfigItemBean> adList){
        if (adList == null){
            LogUtil.ad("ad list null",1);
            return null;
        }
        for (AdConfigItemBean configData: adList) {
            if (configData == null){
                continue;
            }
            String sourceName = AdSourceNames.getSourceName(configData.getAdvertiserType());
            IBanner ibanner = null;
            // A failed lookup or a plugin that is not an IBanner throws here; it is swallowed so
            // the entry is skipped like a missing plugin.
            try {
                ibanner = ((IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(sourceName));
            } catch (Exception e) {
            }
            if (ibanner != null){
                if (ibanner.checkBanner(configData)){
                    return configData;
                }
            }
        }
        LogUtil.ad("banner 无对应广告"+":"+adList.size(),1);
        return null;
    }


    /**
     * Same first-match search as selectBannerAd, but each plugin must implement IOpenScreen and
     * its checkBanner decides.
     */
    public AdConfigItemBean selectOpenScreenAd(List<AdConfigItemBean> adList){
        if (adList == null){
            LogUtil.ad("ad list null",1);
            return null;
        }
        for (AdConfigItemBean configData: adList) {
            if (configData == null){
                continue;
            }
            String sourceName = AdSourceNames.getSourceName(configData.getAdvertiserType());
            IOpenScreen ibanner = null;
            try {
                ibanner = ((IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(sourceName));
            } catch (Exception e) {
            }
            if (ibanner != null){
                if (ibanner.checkBanner(configData)){
                    return configData;
                }
            }
        }
        LogUtil.ad("开屏 无对应广告"+":"+adList.size(),1);
        return null;
    }



    /**
     * Each map is keyed by the activity's toString(), so each activity can hold one banner
     * container and one of each close button.
     */
    private Map<String,RelativeLayout> bannerLayouts = new HashMap<>();
    private Map<String,TextView> textCloseButtons = new HashMap<>();
    private Map<String,View> imageCloseButtons = new HashMap<>();

    /**
     * Set in whole seconds by onLeaveApp; -1 means no pending measurement.
     */
    private long showStartTime = -1;
    private String leaveAppName = null;

    /**
     * Sends the seconds since the last onLeaveApp as a duration event, then clears the pair so a
     * second call without a new onLeaveApp does nothing. For example, a leave at second 1000 and
     * this call at second 1030 gives 30; a zero result sends nothing but still resets.
     */
    public void reportLeaveAppDuration(){
        if (showStartTime <= 0){
            return;
        }
        long showEndTime = System.currentTimeMillis()/1000;
        long showTime = showEndTime - showStartTime;
        if (showTime > 0){
            String timeStr = AnalysisStrUitl.getDuration4Analytics(showTime);
            if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(leaveAppName)){
                UmengAnalytics.get().sendEventWithMap("F322432A3C275B6CAC776F1409947B36", leaveAppName, timeStr, true);
            }
        }
        showStartTime = -1;
        leaveAppName = null;
    }


    /**
     * 关闭横幅
     */
    public void removeBanner() {
        // The work is posted to the UI thread, and the activity is read again inside the runnable
        // because the view changes must run there.
        App.get().getCurAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = App.get().getCurAct();
                // Removing the entry lets a later showBanner in this activity build a fresh
                // container.
                RelativeLayout rlBanner = bannerLayouts.remove(activity.toString());
                hideCloseButtons();
                if (rlBanner != null) {
                    rlBanner.setVisibility(View.GONE);
                    rlBanner.removeAllViews();
                    rlBanner.destroyDrawingCache();
                }
            }
        });
    }

    /**
     * 关闭
     */
    public void clearAllBanners() {
        // Only the close-button maps are cleared, not hidden one by one: both buttons sit inside
        // these containers, so hiding and emptying each container takes them off screen.
        App.get().getCurAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayouts.size() > 0) {
                    imageCloseButtons.clear();
                    textCloseButtons.clear();
                    for (RelativeLayout rlBanner : bannerLayouts.values()) {
                        if (rlBanner != null) {
                            rlBanner.setVisibility(View.GONE);
                            rlBanner.removeAllViews();
                            rlBanner.destroyDrawingCache();
                        }
                    }
                    bannerLayouts.clear();
                }
            }
        });
    }



    /**
     * 预加载横幅
     *
     * @param configData
     */
    public void preloadBanner(final AdConfigItemBean configData) {
        // Preloading runs the same plugin lookup and checkBanner gate as showBanner and stops with
        // a log message at the first failure.
        if (configData == null) {
            LogUtil.ad("banner preload error:data error", 1);
            return;
        }
        LogUtil.ad("banner start preload:" + configData.getAdvertiserType() + " " + configData.getAdFormat(), 1);
        String sourceName = AdSourceNames.getSourceName(configData.getAdvertiserType());
        IBanner plugin = null;
        try {
            plugin = ((IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(sourceName));
        } catch (Exception e) {
        }
        if (plugin == null) {
            LogUtil.ad("banner preload error:" + sourceName + " null", 1);
            return;
        }

        if (!plugin.checkBanner(configData)) {
            LogUtil.ad("banner preload error: has not adformat = " + configData.getAdFormat(), 1);
            return;
        }

        final IBanner bannerRef=plugin;
        // The plugin receives this manager as its callback, so its events return to the
        // IBannerCallback methods below.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                bannerRef.preloadBanner(configData, BannerAdManager.this);
            }
        });
    }

    /**
     * 显示横幅广告
     *
     * @param configData
     * @param orientation
     */
    public void showBanner(AdConfigItemBean configData,int orientation) {
        // A null config is reported to analytics as a data error before returning.
        if (configData == null) {
            LogUtil.ad("banner show error:data error", 1);
            AdEventReporter.sendUmengEvent("展示异常(数据异常)");
            return;
        }
        // The orientation is stored on the config before the plugin sees it in createBannerView.
        configData.setOrientation(orientation);
        LogUtil.ad("banner show:" + configData.getAdvertiserType() + " " + configData.getAdFormat(), 1);

        Activity activity = App.get().getCurAct();
        RelativeLayout rlBanner = bannerLayouts.get(activity.toString());
        // Only runs when the current activity has no recorded container, so repeated calls leave
        // an existing banner as it is until it is removed.
        if (rlBanner == null) {
            String sourceName = AdSourceNames.getSourceName(configData.getAdvertiserType());
            IBanner plugin = null;
            try {
                plugin = ((IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(sourceName));
            } catch (Exception e) {
            }
            if (plugin == null) {
                LogUtil.ad("banner show error:" +sourceName +"=" + configData.getAdvertiserType(), 1);
                AdEventReporter.sendUmengEvent("展示异常("+sourceName +"=" + configData.getAdvertiserType()+")");
                return;
            }

            TextView tvCloseAd = null;
            // The text close button is built only when a pay plugin is present and payment is
            // switched on; otherwise the reason is just logged.
            if(!PayPao.hasPayPlugin()){
                LogUtil.ad("no show close button" +":no pay plugin", 1);
            }else if (PayUtil.INSTANCE.isPayOpen()) {
                tvCloseAd = createCloseButton(orientation);
            }else {
                LogUtil.ad("no show close button" +": switch off", 1);
            }

            rlBanner = ((RelativeLayout) View.inflate(App.get(), R.layout.view_banner, null));
            FrameLayout flAd = (FrameLayout) rlBanner.findViewById(R.id.admanager_fl_content);
            FrameLayout flClose = (FrameLayout) rlBanner.findViewById(R.id.admanager_fl_vip_close);
            View ivClose = rlBanner.findViewById(R.id.admanager_iv_close);

            // The image close button gets a click handler and is registered only when the ad
            // manager is enabled, so showCloseButtons and hideCloseButtons can find it.
            if (AdStateChecker.isAdManagerEnabled()) {
                LogUtil.ad("banner关闭按钮:开启", 1);
                ivClose.setOnClickListener(new
                                                        View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                                                                AiolosAnalytics.get().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                                                                removeBanner();
                                                            }
                                                        });
                imageCloseButtons.put(activity.toString(), ivClose);
            }else {
                LogUtil.ad("banner关闭按钮:关闭", 1);
            }

            // If the plugin gives no view, the method returns before the container is attached or
            // recorded, so a later call tries again.
            View adView = plugin.createBannerView(configData, BannerAdManager.this);
            if (adView == null) {
                LogUtil.ad("banner can't create:" + sourceName, 1);
                AdEventReporter.sendUmengEvent("创建失败("+sourceName +"=" + configData.getAdvertiserType()+")");
                return;
            }
            flAd.addView(adView);
            if (tvCloseAd != null){
                flClose.addView(tvCloseAd);
            }

            // The container is added on top of the activity's content, placed by the position code
            // from resolveLayoutParams.
            rlBanner.bringToFront();
            activity.addContentView(rlBanner, AdPosition.createLayoutParams(resolveLayoutParams(orientation)));
            // Recording the container here is what makes later showBanner calls skip and lets
            // removeBanner find it.
            bannerLayouts.put(activity.toString(), rlBanner);
            AdEventReporter.sendUmengEvent("展示调用成功");
        }
    }

    /**
     * 格式
     *
     * @param orientation
     */
    private int resolveLayoutParams(int orientation) {
        // Orientation 2 always uses the landscape position; 1 uses the device-based one; any other
        // value follows the current screen. For example, 0 on a vertical phone screen gives
        // POS_TOP_LEFT.
        if (orientation == 2) return resolveLandscapeLayout();
        else if (orientation == 1) return resolveLayoutByDevice();
        else return resolveDefaultLayout();
    }

    /**
     * 默认格式
     *
     */
    private int resolveDefaultLayout() {
        if (App.get().isScreenVertical) {
            return resolveLayoutByDevice();
        } else {
            return resolveLandscapeLayout();
        }
    }

    /**
     * Phones put the banner at the top left and tablets at the top centre.
     */
    private int resolveLayoutByDevice() {
        boolean isTablet = UIUtil.isTablet();
        if (!isTablet) return AdPosition.POS_TOP_LEFT;
        else return AdPosition.POS_TOP_CENTER;
    }

    private int resolveLandscapeLayout() {
        return AdPosition.POS_TOP_CENTER;
    }




    /**
     * 创建关闭按钮
     *
     * @return
     */
    private TextView createCloseButton(int adType) {
        // Reuses the button already stored for this activity; a new one starts GONE and is shown
        // only by showCloseButtons after creation or exposure.
        Activity activity = App.get().getCurAct();
        TextView tvCloseAd = textCloseButtons.get(activity.toString());
        if (tvCloseAd == null) {
            tvCloseAd = new TextView(activity);
            tvCloseAd.setVisibility(View.GONE);
            //定义宽高和背景
            int w = UIUtil.dip2Px(50);
            int h = UIUtil.dip2Px(59);
            UIUtil.drawBackgroundWithId(tvCloseAd, R.mipmap.ic_close_ad);
            int l = UIUtil.dip2Px(4);
            // Default size values are 50dp and 59dp with a 4dp left margin; for a vertical layout
            // on a phone, 59dp becomes 43dp, the margin becomes 0 and the vertical image is used.
            if (isVerticalOrientation(adType) && !UIUtil.isTablet()) {
                h = UIUtil.dip2Px(43);
                l=0;
                UIUtil.drawBackgroundWithId(tvCloseAd, R.mipmap.ic_close_ad_v);
            }
            // The first argument is the width, so the button is h wide and w tall.
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(h, w);
            closeParams.setMargins(l, 0, 0, 0);
            tvCloseAd.setLayoutParams(closeParams);
            //定义点击事件
            tvCloseAd.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                                                          AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55","关闭广告按钮点击");
                                                          VerifyPao.showVerify(7, 8410, "付费去广告", adType);
                                                      }
                                                  });
            textCloseButtons.put(activity.toString(), tvCloseAd);
        }

        return tvCloseAd;
    }

    /**
     * 0 follows the current screen orientation, 1 always counts as vertical, and every other
     * value, including 2, counts as not vertical.
     */
    private boolean isVerticalOrientation(int adType){
        if (adType == 0){
            return App.get().isScreenVertical;
        }else if (adType == 1){
            return true;
        }
        return false;
    }

    @Override
    public void onRequest(String event) {
        UmengAnalytics.get().sendEvent("D7FE6AF07740AD3C39DAC493D2860B8B", event, true);
    }

    @Override
    public void onLeaveApp(String leaveAppName) {
        LogUtil.ad("banner onLeaveApp:" + leaveAppName, 2);
        UmengAnalytics.get().sendEvent("2F69297A5EB448D6098785C5E3B21EEE", leaveAppName, true);
        // Stored in seconds to match the subtraction in reportLeaveAppDuration.
        this.showStartTime = System.currentTimeMillis()/1000;
        this.leaveAppName = leaveAppName;
    }

    @Override
    public void onCreate(String event) {
        LogUtil.ad("banner onCreate:" + event, 2);
        UmengAnalytics.get().sendEvent("B40747BD4C6A494184D36EA01965ECBC", event, true);
        // Creation and exposure both count a showing and reveal the close buttons; if a plugin
        // calls both for one banner, it is counted twice.
        saveShowRecord(event);
        showCloseButtons();
    }

    @Override
    public void onExposure(String event) {
        LogUtil.ad("banner onExposure:" + event, 2);
        UmengAnalytics.get().sendEvent("3926B044BE827306583B48073651E7A4", event, true);
        showCloseButtons();
        saveShowRecord(event);
    }

    @Override
    public void onExposureDG() {
        LogUtil.ad("banner onExposureDG", 2);
        showCloseButtons();
    }

    @Override
    public void onErrorDG(String error) {
        LogUtil.ad("banner onError: dg = "+error, 2);
    }

    /**
     * 展示次数
     */
    private int showCount = 0;
    private void saveShowRecord(String event){
        showCount++;
        SpUtil.putString("SDK_BANNER_SHOW_TIME", "" + showCount);
        SpUtil.putString("SDK_BANNER_SHOW_NAME",event);
    }

    @Override
    public void onDismiss(String event) {
        LogUtil.ad("banner onDismiss:" + event, 2);
        // Dismissal removes the buttons from the maps as well, so a later exposure for this
        // activity no longer finds them to show.
        hideCloseButtons();
    }

    @Override
    public void onClick(String event) {
        LogUtil.ad("banner onClick:" + event, 2);
        UmengAnalytics.get().sendEvent("473265EA7578AE86D5C4102D9DFB5473", event, true);
    }

    @Override
    public void onError(String event, String errorMsg) {
        LogUtil.ad("banner onError:" + event+" = "+errorMsg, 2);
        UmengAnalytics.get().sendEventWithMap("5AF0FDAD6B662F83584E89791B391B4C", event, errorMsg, true);
        // Any plugin error removes the whole container for the current activity on the UI thread.
        removeBanner();
    }

    /**
     * 显示关闭图标
     */
    private void showCloseButtons(){
        Activity activity = App.get().getCurAct();
        // The image button is present only if it was registered in showBanner, and the text button
        // only if createCloseButton ran.
        View imageButton = imageCloseButtons.get(activity.toString());
        if (imageButton != null){
            UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
            AiolosAnalytics.get().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74","show");
            imageButton.setVisibility(View.VISIBLE);
        }
        TextView tvCloseAd = textCloseButtons.get(activity.toString());
        if (tvCloseAd !=null){
            UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55","关闭广告按钮曝光");
            tvCloseAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏关闭图标
     */
    private void hideCloseButtons(){
        Activity activity = App.get().getCurAct();
        // Removing rather than reading means each button is hidden once and then forgotten.
        View imageButton = imageCloseButtons.remove(activity.toString());
        if (imageButton != null){
            imageButton.setVisibility(View.GONE);
        }
        TextView tvCloseAd = textCloseButtons.remove(activity.toString());
        if (tvCloseAd !=null){
            tvCloseAd.setVisibility(View.GONE);
        }
    }
}
