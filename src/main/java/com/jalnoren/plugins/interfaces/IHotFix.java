package com.jalnoren.plugins.interfaces;

/**
 * 热更新插件（"HotFix"）的能力，HotFixPao 按名字调用
 */
public interface IHotFix {
    /** 向服务器请求热更新信息 */
    void startRequestServiceHotFixInfo();

    /** 游戏补丁的目录 */
    String getGamePatchPath();
}
