package com.jalnoren.plugin.babybusupdate.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.babybusupdate.manager.UpdateManager
import com.jalnoren.utils.RxBus

/**
 * 更新提示：有图时显示更新图，"更新"打开更新链接；非强制更新可以"稍后"关闭，关闭后启动窗口链继续
 */
class UpdateDialog(activity: Activity) : Dialog(activity) {

    init {
        val force = UpdateManager.isForceUpdate()
        setCancelable(!force)
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        val bitmap = UpdateManager.getUpdateBitmap()
        if (bitmap != null) {
            val image = ImageView(activity)
            image.setImageBitmap(bitmap)
            root.addView(image)
        }
        val text = TextView(activity)
        text.text = if (force) "发现新版本，请更新后继续使用" else "发现新版本"
        root.addView(text)
        val update = Button(activity)
        update.text = "更新"
        update.setOnClickListener { UpdateManager.openUpdateLink() }
        root.addView(update)
        if (!force) {
            val later = Button(activity)
            later.text = "稍后"
            later.setOnClickListener { dismiss() }
            root.addView(later)
            setOnDismissListener { RxBus.get().post(START_WINDOWS_EVENT, FINISH_UPDATE_EVENT) }
        }
        setContentView(root)
    }

    companion object {
        /** 启动窗口链的事件（WindowFlowManager） */
        private const val START_WINDOWS_EVENT = "StartWindowsLinksManger"
        private const val FINISH_UPDATE_EVENT = "finish_updata_window"
    }
}
