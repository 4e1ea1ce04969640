package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 欢迎页推荐广告（广告位 "4"）
 */
public class WelcomeAd extends PositionAdLoader {

    public WelcomeAd() {
        super("4", "WelcomeAd");
    }

    /** 欢迎页推荐的默认数据，广告管理插件的 getWelReDefaultData 读它 */
    public static final String WELCOME_DEFAULT_DATA = "welcome_re_default_data";

    @Override
    public void handleAdJson(ADJsonBean adJsonBean) {
        super.handleAdJson(adJsonBean);
        if (adJsonBean != null && adJsonBean.getDefaultData() != null) {
            SpUtil.putString(WELCOME_DEFAULT_DATA, new Gson().toJson(adJsonBean.getDefaultData()));
        }
    }

    /** 展示中的欢迎页广告打开的网页 */
    public String getWebUrl() {
        return getShownUrl();
    }
}
