package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.INineLogo;

/**
 * 九宫格 logo：转给插件 "NineLogo"（INineLogo）；插件不存在时返回键不被处理
 */
public class NineLogoPao {
    public static boolean isBackPressed() {
        INineLogo plugin = (INineLogo) BasePao.getPlugin("NineLogo");
        return plugin != null && plugin.isBackPressed();
    }
}
