package com.jalnoren.plugin.babybusad.ad.impl;

import com.jalnoren.plugin.babybusad.loader.PositionAdLoader;

/**
 * 传媒贴纸广告（广告位 "16"）
 */
public class MvPasterAd extends PositionAdLoader {

    public MvPasterAd() {
        super("16", "MvPasterAd");
    }
}
