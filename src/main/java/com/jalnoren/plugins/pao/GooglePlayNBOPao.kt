package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IGooglePlayNBO

/**
 * Google Play NBO：转给插件 "GooglePlayNBO"（IGooglePlayNBO）；插件不存在时不是 NBO 应用，check 直接继续
 */
object GooglePlayNBOPao {
    private const val pluginName: String = "GooglePlayNBO"

    fun isNBOApp(): Boolean {
        return (BasePao.getPlugin(pluginName) as IGooglePlayNBO?)?.isNBOApp() ?: false
    }

    fun check(next: Runnable) {
        val plugin = BasePao.getPlugin(pluginName) as IGooglePlayNBO?
        if (plugin != null) {
            plugin.check(next)
        } else {
            next.run()
        }
    }
}
