package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 横幅广告（广告位 "17"）
 */
public class BannerAd extends PositionAdLoader {

    public BannerAd() {
        super("17", "BannerAd");
    }

    /** banner 上的广告被点击 */
    public void onBannerAdClick(String adKey, String coid, String cpid) {
        onAdClick(adKey, coid, cpid);
    }
}
