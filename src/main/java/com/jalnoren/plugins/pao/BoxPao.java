package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IBox;

/**
 * 本地盒子：转给插件 "Box"（IBox）；插件不存在时什么都不做
 */
public class BoxPao {
    public static void openLocalBox() {
        IBox plugin = (IBox) BasePao.getPlugin("Box");
        if (plugin != null) {
            plugin.openLocalBox();
        }
    }
}
