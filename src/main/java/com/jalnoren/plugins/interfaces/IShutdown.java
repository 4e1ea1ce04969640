package com.jalnoren.plugins.interfaces;

/**
 * 退出插件（"Shutdown"）的能力，ShutdownPao 按名字调用
 */
public interface IShutdown {
    /** 超级 APP 中退出游戏 */
    void exitGameForSuperApp();
}
