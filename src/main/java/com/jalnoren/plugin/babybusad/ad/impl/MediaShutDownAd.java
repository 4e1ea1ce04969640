package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 暂停（退出）页广告（广告位 "2"）
 */
public class MediaShutDownAd extends PositionAdLoader {

    public MediaShutDownAd() {
        super("2", "MediaShutDownAd");
    }
}
