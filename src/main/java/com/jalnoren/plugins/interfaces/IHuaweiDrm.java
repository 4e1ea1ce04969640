package com.jalnoren.plugins.interfaces;

/**
 * 华为 DRM 插件（"HuaweiDrm"）的能力：检查通过后由插件设置游戏的 RootView
 */
public interface IHuaweiDrm {
    void check();
}
