package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IHuaweiDrm;

/**
 * 华为 DRM：转给插件 "HuaweiDrm"（IHuaweiDrm），检查通过后由插件设置 RootView；插件不存在时检查不能通过，什么都不做
 */
public class HuaweiDrmPao {
    public static void check() {
        IHuaweiDrm plugin = (IHuaweiDrm) BasePao.getPlugin("HuaweiDrm");
        if (plugin != null) {
            plugin.check();
        }
    }
}
