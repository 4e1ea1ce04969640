package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IJalnorenUpdate

/**
 * 应用更新：转给插件 "JalnorenUpdate"（IJalnorenUpdate）；插件不存在时没有更新
 */
object JalnorenUpdatePao {
    private const val pluginName: String = "JalnorenUpdate"

    fun isUpdate(): Boolean {
        return (BasePao.getPlugin(pluginName) as IJalnorenUpdate?)?.isUpdate() ?: false
    }

    fun launchJalnorenUpdate() {
        (BasePao.getPlugin(pluginName) as IJalnorenUpdate?)?.launchJalnorenUpdate()
    }
}
