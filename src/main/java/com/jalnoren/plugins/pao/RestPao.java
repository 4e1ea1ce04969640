package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IRest;

/**
 * 休息：转给插件 "Rest"（IRest）；插件不存在时什么都不做
 */
public class RestPao {
    private static IRest plugin() {
        return (IRest) BasePao.getPlugin("Rest");
    }

    public static void showRest() {
        IRest plugin = plugin();
        if (plugin != null) {
            plugin.showRest();
        }
    }

    public static void firstToRest() {
        IRest plugin = plugin();
        if (plugin != null) {
            plugin.firstToRest();
        }
    }

    public static void downloadStory() {
        IRest plugin = plugin();
        if (plugin != null) {
            plugin.downloadStory();
        }
    }
}
