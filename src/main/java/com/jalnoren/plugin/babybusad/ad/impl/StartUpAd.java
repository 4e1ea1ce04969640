package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.google.gson.Gson;

/**
 * 开始页广告（广告位 "1"）
 */
public class StartUpAd extends PositionAdLoader {

    public StartUpAd() {
        super("1", "StartUpAd");
    }

    /** 第三方开屏准备好时开始页让给它（类型 "thirdad"），否则展示自有广告 */
    @Override
    public String getAdKey() {
        if (AdManagerPao.canShowStartupAd()) {
            ADMediaBean thirdAd = new ADMediaBean();
            thirdAd.setAdType("thirdad");
            return new Gson().toJson(thirdAd);
        }
        return super.getAdKey();
    }

    /** 展示中的开始页广告点开的地址 */
    public String getClickUrl() {
        return getShownUrl();
    }
}
