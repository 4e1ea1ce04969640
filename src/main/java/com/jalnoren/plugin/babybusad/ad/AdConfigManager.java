/*
 * Central ad coordinator. It is a process-wide singleton that builds ad keys, routes ad records
 * and refresh requests to one handler object per ad kind, and stores per-key values in either a
 * file cache or shared preferences. Channel, language and age are read once in the constructor and
 * feed buildAdKey. Refreshes, whether from refreshAds without data or from handleAdList with
 * server records, go through dispatchAd, which picks a loader by type string; each loader checks a
 * feature switch before creating or reusing its handler and calling loadAd. Click routing later
 * reads the type back out of the key and reaches the handler that a load or key lookup created.
 */
package com.jalnoren.plugin.babybusad.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.babybusad.ad.impl.BannerAd;
import com.jalnoren.plugin.babybusad.ad.impl.InfixAd;
import com.jalnoren.plugin.babybusad.ad.impl.MediaMvAd;
import com.jalnoren.plugin.babybusad.ad.impl.MediaShutDownAd;
import com.jalnoren.plugin.babybusad.ad.impl.MvPasterAd;
import com.jalnoren.plugin.babybusad.ad.impl.StartUpAd;
import com.jalnoren.plugin.babybusad.ad.impl.WelcomeAd;
import com.jalnoren.plugin.babybusad.cache.AdCache;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;

import java.util.List;

public class AdConfigManager {
    /**
     * 插屏广告
     */
    private InfixAd                           infixAd;
    /***
     * 横幅广告
     */
    private BannerAd                          bannerAd;
    /**
     * 传媒广告播放结束广告
     */
    private MediaMvAd                         mediaMvAd;
    /**
     * 传媒广告贴纸广告
     */
    private MvPasterAd                        mvPasterAd;
    /**
     * 传媒广告暂停页广告
     */
    private MediaShutDownAd                   mediaShutDownAd;
    /**
     * 欢迎页广告
     */
    private WelcomeAd                         welcomeAd;
    /**
     * 开始页广告
     */
    private StartUpAd                         startUpAd;
    /**
     * Runtime class name, used as the log tag when handleAdList logs province and city.
     */
    public  String                            logTag = getClass().getName();
    /**
     * 渠道，目前写死2
     */
    private String                            channel;
    /**
     * 语言
     */
    private int                               language;
    /**
     * 当前年龄
     */
    public  String                            age;
    /**
     * 省份、城市
     */
    public  String                            province;
    public  String                            city;

    /**
     * 广告类型
     */
    public class AdType {
        /**
         * 开始页广告
         */
        public final static String STARTUP_TYPE         = "1";
        /**
         * 传媒暂停页广告
         */
        public final static String MEDIA_SHUTDOWN_TYPE  = "2";
        /**
         * 插屏广告或者引流广告
         */
        public final static String INFIX_TYPE           = "3";
    }

    /**
     * 获取实例（单例）
     *
     * @return
     */
    public static synchronized AdConfigManager getInstance() {
        // The instance is built when InstanceHolder is first touched, so construction and
        // initConfig run once, on the first getInstance call.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AdConfigManager instance = new AdConfigManager();
    }

    /**
     * Language and age are captured here only, so keys built later keep these values for the life
     * of the singleton.
     */
    private AdConfigManager() {
        //配置
        initConfig();
    }

    /**
     * 配置
     */
    private void initConfig() {
        channel = "2";
        // The language is an int, so it is written into keys as its decimal digits.
        language = UIUtil.getLanguageInt();
        age = UserUtil.getAge4SelfAd();
        // If the user-derived age is empty, the app metadata integer APP_AGE is turned into a
        // string instead.
        if (TextUtils.isEmpty(age)) {
            age = "" + App.get().METADATA.getInt("APP_AGE");
        }
    }

    /**
     * 构建广告头
     *
     * @return
     */
    public String buildAdKey(String ad_type) {
        //以下类型的广告头不带年龄
        if (TextUtils.equals("11", ad_type) || TextUtils.equals("9", ad_type) || TextUtils.equals("10", ad_type)
                || TextUtils.equals("16", ad_type) || TextUtils.equals("18", ad_type) || TextUtils.equals("17", ad_type)) {
            // Types 9, 10, 11, 16, 17 and 18 omit the age. With channel "2", language 1 and age
            // "3": type "17" gives "2_1_17", while type "3" gives "2_1_3_3".
            return channel + "_" + language + "_" + ad_type;//"channel_language_ad_type";
        } else {
            //广告头“channel_language_ad_type_age”
            return channel + "_" + language + "_" + ad_type + "_" + age;
        }
    }

    /**
     * 根据类型获取广告Url
     *
     * @param adType
     */
    public String getAdContentByType(String adType) {
        // Types without a case, and type "14", return an empty string. A null adType throws
        // NullPointerException, as a String switch does on null.
        String mUrl = "";
        switch (adType) {
            case AdType.STARTUP_TYPE:
                mUrl = getStartUpAdKey();
                break;
            case AdType.MEDIA_SHUTDOWN_TYPE:
                mUrl = getMediaShutDownAdKey();
                break;
            case AdType.INFIX_TYPE:
                mUrl = getInfixAdKey();
                break;
            case "4":
                mUrl = getWelcomeAdKey();
                break;
            case "14":
                mUrl = getEmptyAdKey();
                break;
            case "22":
                mUrl = getMediaMvAdKey();
                break;
            case "16":
                mUrl = getMvPasterAdKey();
                break;
            case "17":
                mUrl = getBannerAdKey();
                break;
        }
        return mUrl;
    }

    /**
     * 本地刷新缓存
     */
    public void flushCaches() {
        // When file caching is off, nothing is loaded; saveAdCache and loadAdCache then use shared
        // preferences instead.
        if (!App.writeSDCard) {
            return;
        }
        // The three loads run in this order inside one try, so an exception in one skips the ones
        // after it and is only printed.
        try {
            AdCache.getInstance().loadSelfAdInfos();
            AdCache.getInstance().loadAdInfos();
            AdCache.getInstance().loadBlist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type:0 全部更新
     * type:1 开始页
     * type:2 暂停页
     * type:3 插屏广告或引流广告
     * type:4 欢迎页
     */
    public void refreshAds(String type) {
        // Any type other than "0" goes to dispatchAd with no record, so the type string alone
        // picks the loader. Types without a case do nothing.
        if (!TextUtils.equals("0", type)) {// 非全量更新广告的情况走此逻辑
            dispatchAd(null, type);
        } else {// 全量更新广告的情况走此逻辑
            loadAllAds();
        }
    }

    /**
     * Each loader still checks its own switch, so a full refresh may create only some handlers.
     */
    private void loadAllAds() {
        loadStartUpAd(null);
        loadMediaShutDownAd(null);
        loadInfixAd(null);
        loadWelcomeAd(null);
        loadMediaMvAd(null);
        loadMvPasterAd(null);
        loadBannerAd(null);
    }

    /**
     * 根据广告数据更新广告
     *
     * @param adList
     * @param type
     */
    public void handleAdList(List<JsonInfoBean> adList, String type) {
        // Nothing happens unless the list is non-empty and its first element is non-null, and this
        // also holds for type "0". Province and city come from the first record only.
        if (adList != null && adList.size() > 0 && adList.get(0) != null) {
            province = adList.get(0).getProvince();
            city = adList.get(0).getCity();
            LogUtil.e(logTag, "mProvince = " + province);
            LogUtil.e(logTag, "mCity = " + city);
            // Type "0" passes every record on, and each record then picks its loader by its own
            // type. Any other type passes only the matching records.
            if (!TextUtils.equals("0", type)) {// 非全量更新广告的情况走此逻辑
                dispatchTypedAds(adList, type);
            } else {// 全量更新广告的情况走此逻辑
                loadAllAdList(adList, type);
            }
        }
    }

    private void dispatchTypedAds(List<JsonInfoBean> adList, String type) {
        // "101" is a combined request: records of type "3" are passed on first, then records of
        // type "18".
        if (TextUtils.equals("101", type)) {
            loadMatchingAds(adList, AdType.INFIX_TYPE);
            loadMatchingAds(adList, "18");
        } else {
            loadMatchingAds(adList, type);
        }
    }

    private void loadMatchingAds(List<JsonInfoBean> adList, String target) {
        for (JsonInfoBean adInfoBean : adList) {
            // TextUtils.equals treats a null record type as unequal, so such records are skipped.
            if (TextUtils.equals(adInfoBean.getAdType(), target)) {
                dispatchAd(adInfoBean, target);
            }
        }
    }

    private void loadAllAdList(List<JsonInfoBean> adList, String type) {
        for (JsonInfoBean adInfoBean : adList) {
            // The type passed in is "0" here, but since each record is non-null, dispatchAd uses
            // the record's own type. A null element falls back to "0" and matches no case.
            dispatchAd(adInfoBean, type);
        }
    }

    private void dispatchAd(JsonInfoBean bean, String type) {
        // A record's own type overrides the argument. For example, a record of type "4" passed
        // with type "0" reaches loadWelcomeAd. A record with a null type throws
        // NullPointerException in the switch.
        String adType = bean == null ? type : bean.getAdType();
        switch (adType) {
            case AdType.STARTUP_TYPE:
                loadStartUpAd(bean);
                break;
            case AdType.MEDIA_SHUTDOWN_TYPE:
                loadMediaShutDownAd(bean);
                break;
            case AdType.INFIX_TYPE:
                loadInfixAd(bean);
                break;
            case "4":
                loadWelcomeAd(bean);
                break;
            case "22":
                loadMediaMvAd(bean);
                break;
            case "16":
                loadMvPasterAd(bean);
                break;
            case "17":
                loadBannerAd(bean);
                break;
        }
    }

    // 开始页广告
    private void loadStartUpAd(JsonInfoBean bean) {
        // The start-up handler is reused across loads, so it keeps whatever state it holds between
        // refreshes.
        if (AdManagerPao.isStartUpOpen()) {
            ensureStartUpAd();
            startUpAd.loadAd(bean);
        }
    }

    // 暂停页广告
    private void loadMediaShutDownAd(JsonInfoBean bean) {
        if (AdManagerPao.isMediaShutDownOpen()) {
            ensureMediaShutDownAd();
            mediaShutDownAd.loadAd(bean);
        }
    }

    // 插屏广告或引流广告
    private void loadInfixAd(JsonInfoBean bean) {
        // The infix ad needs both the ParentCenter plugin and its switch. It then gets a fresh
        // handler on every load, which drops the previous handler's state.
        if (PluginManager.get().checkPluginIsExist("ParentCenter") && AdManagerPao.isInfixOpen()) {
            resetInfixAd();
            infixAd.loadAd(bean);
        }
    }

    // 欢迎页广告
    private void loadWelcomeAd(JsonInfoBean bean) {
        // The welcome handler is created once and reused.
        if (AdManagerPao.isMediaWelcomReOpen()) {
            ensureWelcomeAd();
            welcomeAd.loadAd(bean);
        }
    }

    // 传媒广告广告
    private void loadMediaMvAd(JsonInfoBean bean) {
        // Both video ad kinds need the VideoOl plugin in addition to their own switch.
        if (PluginManager.get().checkPluginIsExist("VideoOl") && AdManagerPao.isMediaMvReOpen()) {
            ensureMediaMvAd();
            mediaMvAd.loadAd(bean);
        }
    }

    // 传媒贴纸广告
    private void loadMvPasterAd(JsonInfoBean bean) {
        if (PluginManager.get().checkPluginIsExist("VideoOl") && AdManagerPao.isAdMvPasterOpen()) {
            // A new paster handler is built on every load, unlike the key lookup, which reuses an
            // existing one.
            resetMvPasterAd();
            mvPasterAd.loadAd(bean);
        }
    }

    // 横幅广告
    private void loadBannerAd(JsonInfoBean bean) {
        // The banner handler is created once; dispatchBannerClick relies on it existing.
        if (AdManagerPao.isBannerOpen()) {
            ensureBannerAd();
            bannerAd.loadAd(bean);
        }
    }

    /**
     * 获取欢迎页（传媒视频开始广告）Key
     */
    private String getWelcomeAdKey() {
        ensureWelcomeAd();
        return welcomeAd.getAdKey();
    }

    /**
     * 获取传媒视频结束广告Key
     */
    private String getMediaMvAdKey() {
        ensureMediaMvAd();
        return mediaMvAd.getAdKey();
    }

    /**
     * 获取传媒贴纸Key
     */
    private String getMvPasterAdKey() {
        // Creates a handler only when none exists. Reusing one keeps the key from its last load.
        if (mvPasterAd == null) {
            mvPasterAd = new MvPasterAd();
        }
        return mvPasterAd.getAdKey();
    }

    /**
     * 获取横幅广告Key
     */
    private String getBannerAdKey() {
        ensureBannerAd();
        return bannerAd.getAdKey();
    }

    /**
     * 获取暂停页广告Key
     */
    private String getMediaShutDownAdKey() {
        ensureMediaShutDownAd();
        return mediaShutDownAd.getAdKey();
    }

    /**
     * 获取开始页广告-Key
     */
    private String getStartUpAdKey() {
        ensureStartUpAd();
        return startUpAd.getAdKey();
    }

    /**
     * 获取插屏广告Key
     */
    private String getInfixAdKey() {
        // Same lazy creation as the paster key: an existing infix handler, possibly from the last
        // load, is kept.
        if (infixAd == null) {
            infixAd = new InfixAd();
        }
        return infixAd.getAdKey();
    }

    /**
     * 获取空广告Key
     *
     * @return
     */
    private String getEmptyAdKey() {
        // Type "14" always maps to an empty key.
        return "";
    }

    /**
     * 打开开始页大图
     */
    public void openStartUpAdWeb(String type) {
        // Acts only for type "1" and only once a start-up handler exists, created either by
        // loadStartUpAd or by a start-up key lookup; otherwise the call does nothing.
        if (TextUtils.equals(AdType.STARTUP_TYPE, type) && startUpAd != null) {
            showAdWebView(AdType.STARTUP_TYPE, startUpAd.getClickUrl(), startUpAd.getCoid(), startUpAd.getCpid());
        }
    }

    /**
     * 显示广告的网页
     *
     * @param adType
     * @param clickUrl
     * @param coid
     * @param cpid
     */
    private void showAdWebView(String adType, String clickUrl, String coid, String cpid) {
        // The ad type, click URL and the two ids are passed straight to the ad system bridge.
        BBAdSystemPao.openAdWebView(adType, clickUrl, coid, cpid);
    }

    /**
     * 按广告头中的类型分发给对应的广告
     *
     * @param adType
     * @param coid
     * @param cpid
     */
    public void dispatchAdClick(String adType, String coid, String cpid) {
        // Splits the ad header (channel_language_type[_age]) on "_" and uses the third field as the
        // ad type. A header like "2_1_3_4" routes to the infix ad. Headers with fewer than three
        // fields are ignored. The
        // matching field is only created lazily, so a click for a type that was never loaded
        // reaches a null field.
        String[] adTypes = adType.split("_");
        if (adTypes.length < 3) {
            return;
        }
        // Type "16" has no branch here, and "17" is sent to dispatchBannerClick instead.
        String type = adTypes[2];
        if (TextUtils.equals(AdType.STARTUP_TYPE, type)) {
            startUpAd.onAdClick(adType, coid, cpid);
        } else if (TextUtils.equals(AdType.MEDIA_SHUTDOWN_TYPE, type)) {
            mediaShutDownAd.onAdClick(adType, coid, cpid);
        } else if (TextUtils.equals(AdType.INFIX_TYPE, type)) {
            infixAd.onAdClick(adType, coid, cpid);
        } else if (TextUtils.equals("4", type)) {
            welcomeAd.onAdClick(adType, coid, cpid);
        } else if (TextUtils.equals("22", type)) {
            mediaMvAd.onAdClick(adType, coid, cpid);
        }
    }

    /**
     * 横幅广告更新
     *
     * @param adType
     * @param adKey
     * @param coid
     * @param cpid
     */
    public void dispatchBannerClick(String adType, String adKey, String coid, String cpid) {
        // Here the type is the bare "17", not a full key. The banner handler must already exist
        // from loadBannerAd or getBannerAdKey.
        if (TextUtils.equals("17", adType)) {
            bannerAd.onBannerAdClick(adKey, coid, cpid);
        }
    }

    /**
     * The storage choice here must match loadAdCache, because a value written to one store is not
     * visible in the other.
     */
    public void saveAdCache(String blistKey, String coid) {
        if (App.writeSDCard) {
            AdCache.getInstance().putBlist(blistKey, coid);
        } else {
            SpUtil.putString(blistKey, coid);
        }
    }

    public String loadAdCache(String blistKey) {
        String blist;
        if (App.writeSDCard) {
            blist = AdCache.getInstance().getBlist(blistKey);
        } else {
            blist = SpUtil.getString(blistKey, "");
        }
        // A missing or empty value reads as "0". For example, a key never saved returns "0" rather
        // than "".
        return TextUtils.isEmpty(blist) ? "0" : blist;
    }

    private void ensureStartUpAd() {
        if (startUpAd == null) {
            startUpAd = new StartUpAd();
        }
    }

    private void ensureMediaShutDownAd() {
        if (mediaShutDownAd == null) {
            mediaShutDownAd = new MediaShutDownAd();
        }
    }

    /**
     * Always ends with a new instance, whether or not one existed.
     */
    private void resetInfixAd() {
        if (infixAd != null) {
            infixAd = null;
        }
        infixAd = new InfixAd();
    }

    private void ensureWelcomeAd() {
        if (welcomeAd == null) {
            welcomeAd = new WelcomeAd();
        }
    }

    private void ensureMediaMvAd() {
        if (mediaMvAd == null) {
            mediaMvAd = new MediaMvAd();
        }
    }

    /**
     * Same pattern as resetInfixAd: every call leaves a newly built paster handler in the field.
     */
    private void resetMvPasterAd() {
        if (mvPasterAd != null) {
            mvPasterAd = null;
        }
        mvPasterAd = new MvPasterAd();
    }

    private void ensureBannerAd() {
        if (bannerAd == null) {
            bannerAd = new BannerAd();
        }
    }

    /**
     * 获取欢迎页广告页面的网页打开链接
     */
    public String getWelcomeAdUrl(String adType) {
        // Only type "4" yields a URL; the welcome handler is created first if needed. Every other
        // type returns an empty string.
        String url = "";
        switch (adType) {
            case "4":
                ensureWelcomeAd();
                url = welcomeAd.getWebUrl();
                break;
        }
        return url;
    }
}
