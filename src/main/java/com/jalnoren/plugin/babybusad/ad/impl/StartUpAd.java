package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 开始页广告（广告位 "1"）
 */
public class StartUpAd extends PositionAdLoader {

    public StartUpAd() {
        super("1", "StartUpAd");
    }

    /** 展示中的开始页广告点开的地址 */
    public String getClickUrl() {
        return getShownUrl();
    }
}
