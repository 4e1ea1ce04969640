package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.ApkUtil;

/**
 * 小伙伴推荐的应用：欢迎页推荐开着时，为自有广告欢迎页位（"4"）的应用
 */
public class RecommendAppManager {
    /** 自有广告的欢迎页位 */
    private static final String WELCOME_AD_TYPE = "4";

    private static final RecommendAppManager instance = new RecommendAppManager();

    private RecommendAppManager() {
    }

    public static RecommendAppManager getInstance() {
        return instance;
    }

    /**
     * 推荐的应用；欢迎页推荐关着、没有欢迎页广告或广告没有 appKey 时为 null
     */
    public LittleFriendsRecommendAppBean getRecommendApp() {
        if (!AdManagerPao.isMediaWelcomReOpen()) {
            return null;
        }
        String data = BBAdSystemPao.getADData(WELCOME_AD_TYPE);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        LittleFriendsRecommendAppBean app;
        try {
            app = new Gson().fromJson(data, LittleFriendsRecommendAppBean.class);
        } catch (Exception e) {
            return null;
        }
        if (app == null || TextUtils.isEmpty(app.appKey)) {
            return null;
        }
        app.recommendType = LittleFriendsRecommendAppBean.TYPE_WELCOME_AD;
        return app;
    }

    /**
     * 有推荐的应用，且它还没有安装
     */
    public boolean isRecommendAvailable() {
        LittleFriendsRecommendAppBean app = getRecommendApp();
        return app != null && !ApkUtil.isInstalled(app.appKey);
    }
}
