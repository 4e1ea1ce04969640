package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;

/**
 * 国际版音效下载：转给插件 "GoogleDownloadSound"；插件不存在时目录为空串
 */
public class GoogleDownloadSoundPao {
    public static String gameGetSoundPath() {
        IGoogleDownloadSound plugin = (IGoogleDownloadSound) BasePao.getPlugin("GoogleDownloadSound");
        return plugin == null ? "" : plugin.gameGetSoundPath();
    }
}
