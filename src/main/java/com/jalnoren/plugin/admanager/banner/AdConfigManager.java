/*
 * Supplies ad configuration: a channel-based default item, an item rebuilt from shared
 * preferences, and an asynchronous fetch of the server config. requestAdConfig posts app and
 * device details through BaseManager. It splits the first data entry into banner items and
 * start-up items and reports them through the callback's onBannerSuccess, onStartUpSuccess or
 * onFail.
 */
package com.jalnoren.plugin.admanager.banner;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.dl.BaseManager;
import com.jalnoren.plugin.admanager.callback.AdConfigCallback;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AdConfigManager {

    /**
     * The JVM initialises the holder class only on first access, so the singleton is created
     * lazily and thread-safely without explicit locking.
     */
    private static class InstanceHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    public static AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdConfigManager() {

    }

    public static AdConfigItemBean getDefaultItem() {
        // Channels A023_SDK, A017 and A016 get source "0", A023 gets "12", and any other channel,
        // including null, gets "2"; the second value is always "7".
        if ("A023_SDK".equals(App.get().channel)
                || "A017".equals(App.get().channel)
                || "A016".equals(App.get().channel)) {
            return new AdConfigItemBean("0", "7");
        } else if ("A023".equals(App.get().channel)) {
            return new AdConfigItemBean("12", "7");
        } else {
            return new AdConfigItemBean("2", "7");
        }
    }

    public static AdConfigItemBean getSavedItem() {
        // When keys are missing, the stored values fall back to "0", "5" and empty strings.
        String AT = SpUtil.getString("SU_AT", "0");
        String AF = SpUtil.getString("SU_AF", "5");
        String AI = SpUtil.getString("SU_AI", "");
        String UI = SpUtil.getString("SU_UI", "");
        return new AdConfigItemBean(AT, AF, AI, UI);
    }

    /**
     * Each response is delivered to the callback passed with its own request.
     */
    public void requestAdConfig(AdConfigCallback callback) {
        String url = UrlUtil.getAdConfigUrl();
        String platform = "2";
        String packageName = App.get().packName;
        String channel = App.get().channel;
        // The numeric version code and language code are turned into strings by concatenation
        // because the request sends every field as text.
        String versionCode = App.get().versionCode + "";
        String lang = UIUtil.getLanguageInt() + "";
        String manufacturer = UIUtil.getDeviceManufacturer();
        LogUtil.ad("request ad config", 2);
        BaseManager.get().postSDKKey(url, platform, packageName, versionCode, channel, lang, manufacturer)
                .enqueue(new BBCallback<AdConfigBean>() {
                    @Override
                    public void onSuccess(Call<AdConfigBean> call, Response<AdConfigBean> response) {
                        LogUtil.t("requestAdConfig onSuccess");
                        AdConfigBean bean = response.body();
                        // Only status "1" counts as success; any other status ends with
                        // onFail("response code error").
                        if ("1".equals(bean.getStatus())) {
                            LogUtil.ad(new Gson().toJson(bean, AdConfigBean.class), 2);
                            if (bean.getData() != null && !bean.getData().isEmpty()) {
                                // 横幅
                                List<AdConfigItemBean> bannerList = bean.getData().get(0).get("17");
                                if (bannerList != null && !bannerList.isEmpty()) {
                                    callback.onBannerSuccess(bannerList);
                                } else {
                                    // A missing banner list does not stop processing, so one
                                    // response can produce both onFail and onStartUpSuccess.
                                    callback.onFail("response banner data empty");
                                }
                                // 其它
                                callback.onStartUpSuccess(bean.getData().get(0).get("1"));
                            } else {
                                callback.onFail("response data empty");
                            }
                        } else {
                            callback.onFail("response code error");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.t("requestAdConfig onFail");
                        // The transport failure message is dropped, and the callback always gets
                        // the same fixed text.
                        callback.onFail("request ad fail");
                    }
                });
    }

}
