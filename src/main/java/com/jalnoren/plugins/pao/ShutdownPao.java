package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IShutdown;

/**
 * 退出：转给插件 "Shutdown"（IShutdown）；插件不存在时什么都不做
 */
public class ShutdownPao {
    public static void exitGameForSuperApp() {
        IShutdown plugin = (IShutdown) BasePao.getPlugin("Shutdown");
        if (plugin != null) {
            plugin.exitGameForSuperApp();
        }
    }

    /** 由退出插件显示退出对话框；插件不存在时返回 false */
    public static boolean showExitDialog() {
        IShutdown plugin = (IShutdown) BasePao.getPlugin("Shutdown");
        if (plugin == null) {
            return false;
        }
        plugin.showExitDialog();
        return true;
    }
}
