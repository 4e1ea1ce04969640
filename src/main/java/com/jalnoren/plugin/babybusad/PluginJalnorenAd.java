package com.jalnoren.plugin.babybusad;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.plugin.babybusad.ad.AdConfigManager;
import com.jalnoren.plugin.babybusad.ad.impl.BannerAd;
import com.jalnoren.plugin.babybusad.ad.impl.InfixAd;
import com.jalnoren.plugin.babybusad.ad.impl.MediaMvAd;
import com.jalnoren.plugin.babybusad.ad.impl.MediaShutDownAd;
import com.jalnoren.plugin.babybusad.ad.impl.MvPasterAd;
import com.jalnoren.plugin.babybusad.ad.impl.StartUpAd;
import com.jalnoren.plugin.babybusad.ad.impl.WelcomeAd;
import com.jalnoren.plugin.babybusad.cache.KeyChainCache;
import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;
import com.jalnoren.plugin.babybusad.localapk.RunAppRecordManager;
import com.jalnoren.plugin.babybusad.util.IconLibManager;
import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.utils.LogUtil;

import java.util.List;

/**
 * 自有广告插件（"JalnorenAd"）：广告管理拿到的广告列表交给各广告位加载（AdConfigManager），各广告位的展示数据、
 * 展示次数与黑名单、本地 apk 推荐（RunAppRecordManager）、图标库（IconLibManager）
 */
public class PluginJalnorenAd extends BasePlugin implements IBBAdSystem {
    private static final String TAG = "PluginJalnorenAd";
    /** 可写 SD 卡时 json 包、直客广告、自媒体广告在 SD 卡上的目录 */
    public static final String JSON_FOLDER_PUB = "/jalnoren_ad/bb_data/";
    public static final String AD_FOLDER_PUB = "/jalnoren_ad/bb_gg/";
    public static final String SELFAD_FOLDER_PUB = "/jalnoren_ad/bb_zmt/";

    @Override
    public void onCreate() {
        KeyChainCache.getInstance().init();
        AdConfigManager.getInstance().flushCaches();
        RunAppRecordManager.getInstance().refreshRunAppRecords();
        // 退屏的本地 apk 只在 resetCache / clearData 时扫描（getLocalApkInfo 不扫描）
        RunAppRecordManager.getInstance().resetCache();
        IconLibManager.getInstance().downloadIconLib();
    }

    @Override
    public void onKeyChainInit() {
        AdConfigManager.getInstance().flushCaches();
    }

    @Override
    public String getADData(String type) {
        return AdConfigManager.getInstance().getAdContentByType(type);
    }

    @Override
    public void handleLocalData(String type) {
        AdConfigManager.getInstance().refreshAds(type);
    }

    @Override
    public void onHandleData(List<JsonInfoBean> response, String type) {
        AdConfigManager.getInstance().handleAdList(response, type);
    }

    /**
     * 记一次展示：key 为 "selfad_&lt;广告位&gt;_&lt;ident&gt;"，到 showNum 次时进黑名单（updateTime 为 "-1" 时进默认黑名单）
     */
    @Override
    public void writeShowTime(String key, String updateTime, String showNum) {
        String[] parts = key == null ? new String[0] : key.split("_");
        PositionAdLoader loader = parts.length < 3 ? null : newLoader(parts[1]);
        if (loader == null) {
            LogUtil.e(TAG, "writeShowTime: no ad position in " + key);
            return;
        }
        loader.checkShowLimit(key, updateTime, showNum);
    }

    private static PositionAdLoader newLoader(String position) {
        switch (position) {
            case "1":
                return new StartUpAd();
            case "2":
                return new MediaShutDownAd();
            case "3":
                return new InfixAd();
            case "4":
                return new WelcomeAd();
            case "16":
                return new MvPasterAd();
            case "17":
                return new BannerAd();
            case "22":
                return new MediaMvAd();
            default:
                return null;
        }
    }

    /** 在浏览器中打开广告的点击地址 */
    @Override
    public void openAdWebView(String adType, String clickUrl, String coid, String cpid) {
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openAdWebView: " + e);
        }
    }

    @Override
    public void addAdWebView(String type) {
        AdConfigManager.getInstance().openStartUpAdWeb(type);
    }

    @Override
    public String getLocalApkData(String type) {
        return RunAppRecordManager.getInstance().getDataByType(type);
    }

    /** 记下展示（到次数的应用进黑名单），再重新扫描该广告位的本地应用 */
    @Override
    public void saveLocalApkData(String type, String appKey, String localApkType) {
        RunAppRecordManager.getInstance().saveData(type, appKey, localApkType);
        RunAppRecordManager.getInstance().clearData(type);
    }

    /** 家长中心的广告即插屏广告 */
    @Override
    public void requestParentCenterAd() {
        AdConfigManager.getInstance().refreshAds(AdConfigManager.AdType.INFIX_TYPE);
    }
}
