package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IStartupView

/**
 * 启动页：转给插件 "StartupView"（IStartupView）；插件不存在时返回键不被处理，不显示九宫格 logo
 */
object StartupViewPao {
    private const val pluginName: String = "StartupView"

    fun isLocalKeyEvent(): Boolean {
        return (BasePao.getPlugin(pluginName) as IStartupView?)?.isLocalKeyEvent() ?: false
    }

    fun isShowNineLogoView(): Boolean {
        return (BasePao.getPlugin(pluginName) as IStartupView?)?.isShowNineLogoView() ?: false
    }
}
