package com.jalnoren.plugin.babybusupdate

import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.babybusupdate.dialog.UpdateDialog
import com.jalnoren.plugin.babybusupdate.manager.UpdateManager
import com.jalnoren.plugins.interfaces.IJalnorenUpdate

/**
 * 应用更新插件入口：创建时查询强制更新；启动窗口链通过 JalnorenUpdatePao 询问是否有更新并弹出更新提示
 */
class PluginJalnorenUpdate : BasePlugin(), IJalnorenUpdate {

    override fun onCreate() {
        super.onCreate()
        UpdateManager.checkForceUpdate()
    }

    override fun isUpdate(): Boolean {
        return UpdateManager.hasValidUpdate()
    }

    override fun launchJalnorenUpdate() {
        val activity = App.get().curActivity ?: return
        UpdateDialog(activity).show()
    }
}
