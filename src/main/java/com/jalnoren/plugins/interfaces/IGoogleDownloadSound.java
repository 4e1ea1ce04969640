package com.jalnoren.plugins.interfaces;

/**
 * 国际版音效下载插件（"GoogleDownloadSound"）的能力
 */
public interface IGoogleDownloadSound {
    /** 游戏取音效的目录 */
    String gameGetSoundPath();
}
