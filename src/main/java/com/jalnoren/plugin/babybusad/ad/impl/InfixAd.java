package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 插屏广告（家长中心广告）（广告位 "3"）
 */
public class InfixAd extends PositionAdLoader {

    public InfixAd() {
        super("3", "InfixAd");
    }
}
