package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IHotFix;

/**
 * 热更新：转给插件 "HotFix"（IHotFix）；插件不存在时不请求，补丁目录为空串
 */
public class HotFixPao {
    private static IHotFix plugin() {
        return (IHotFix) BasePao.getPlugin("HotFix");
    }

    public static void startRequestServiceHotFixInfo() {
        IHotFix plugin = plugin();
        if (plugin != null) {
            plugin.startRequestServiceHotFixInfo();
        }
    }

    public static String getGamePatchPath() {
        IHotFix plugin = plugin();
        return plugin == null ? "" : plugin.getGamePatchPath();
    }
}
