package com.jalnoren.plugins.interfaces;

/**
 * 休息插件（"Rest"）的能力，RestPao 按名字调用
 */
public interface IRest {
    /** 显示休息界面 */
    void showRest();

    /** 第一次进入休息 */
    void firstToRest();

    /** 预先下载休息时的故事 */
    void downloadStory();
}
