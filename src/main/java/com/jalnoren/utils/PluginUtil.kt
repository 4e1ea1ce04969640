package com.jalnoren.utils

import com.jalnoren.managers.PluginManager

/**
 * 按名字取插件：getPlugin 只返回存在且 check() 为 true 的插件，getPluginWithoutCheck 只要存在就返回；否则为 null
 */
object PluginUtil {

    fun getPlugin(name: String?): Any? {
        val plugin = PluginManager.get().getPlugin(name) ?: return null
        return try {
            if (plugin.check()) plugin else null
        } catch (e: Exception) {
            null
        }
    }

    fun getPluginWithoutCheck(name: String?): Any? {
        return PluginManager.get().getPlugin(name)
    }
}
