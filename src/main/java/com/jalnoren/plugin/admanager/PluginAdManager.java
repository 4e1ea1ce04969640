package com.jalnoren.plugin.admanager;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.banner.BannerAdManager;
import com.jalnoren.plugin.admanager.manager.AdManager;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.utils.SpUtil;

/**
 * 广告管理插件（"AdManager"）：创建时开始广告系统（开关、token、广告配置、广告列表），主界面显示时展示 banner，
 * 回到应用时上报离开应用的时长；各广告位的开关读 AdSwitchManager 存下的值（"1" 为开）
 */
public class PluginAdManager extends BasePlugin implements IAdManager {

    /** 欢迎页推荐的默认数据，由自有广告的欢迎页广告位存入 */
    public static final String WELCOME_DEFAULT_DATA = "welcome_re_default_data";

    @Override
    public void onCreate() {
        AdManager.getInstance().init();
        AdManager.getInstance().logPluginStatus();
    }

    @Override
    public void onResume() {
        AdManager.getInstance().refresh();
    }

    @Override
    public void onResume(Activity activity) {
        if (activity != null && activity == App.get().mainActivity) {
            AdManager.getInstance().showBanner(0);
        }
    }

    /** 请求某类广告的列表（游戏的 requestAdList） */
    public void requestAdList(String type) {
        AdManager.getInstance().requestAdList(type);
    }

    private static boolean isOpen(String key) {
        return "1".equals(SpUtil.getString(key, "0"));
    }

    @Override
    public boolean isStartUpOpen() {
        return isOpen("startup_state");
    }

    @Override
    public boolean isMediaShutDownOpen() {
        return isOpen("shutdown_state");
    }

    @Override
    public boolean isInfixOpen() {
        return isOpen("infix_state");
    }

    @Override
    public boolean isMediaWelcomReOpen() {
        return isOpen("welcome_re_state");
    }

    /** 欢迎页推荐开着，且设备上只有本应用这一个家族应用 */
    @Override
    public boolean isMediaWelcomReOnlyOne() {
        return isMediaWelcomReOpen() && App.get().isOneRunBabyApp;
    }

    @Override
    public boolean isMediaMvReOpen() {
        return isOpen("mv_re_state");
    }

    @Override
    public boolean isAdMvPasterOpen() {
        return isOpen("ad_paster_state");
    }

    @Override
    public boolean isBannerOpen() {
        return isOpen("banner");
    }

    @Override
    public boolean isMediaStartUpOpen() {
        return isOpen("startup_state") || isOpen("ad_startup_state");
    }

    @Override
    public boolean isMediaPushOpen() {
        return isOpen("push_state");
    }

    @Override
    public boolean isInspireOpen() {
        return isOpen("inspire_state");
    }

    @Override
    public String getWelReDefaultData() {
        return SpUtil.getString(WELCOME_DEFAULT_DATA, "");
    }

    @Override
    public void removeAllBanner() {
        BannerAdManager.getInstance().clearAllBanners();
    }

    @Override
    public void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback callback) {
        AdManager.getInstance().showOpenScreen(viewGroup, callback);
    }

    @Override
    public boolean canShowStartupAd() {
        return AdManager.getInstance().canShowStartupAd();
    }
}
