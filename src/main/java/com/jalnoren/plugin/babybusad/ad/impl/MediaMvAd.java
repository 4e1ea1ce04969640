package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 传媒广告（广告位 "22"）
 */
public class MediaMvAd extends PositionAdLoader {

    public MediaMvAd() {
        super("22", "MediaMvAd");
    }
}
