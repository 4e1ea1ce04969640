/*
 * Shows queued dialogs one at a time: enqueue adds a dialog and, when none is showing, shows the
 * next one with DismissHandler attached, whose dismissal clears currentDialog and calls
 * enqueue(null) to advance. When the queue runs dry, allClosedListener fires once and is cleared,
 * so it must be set again for each batch.
 */
package com.jalnoren.plugin.parentcenter.education

import android.app.Dialog
import android.content.DialogInterface
import com.jalnoren.plugin.parentcenter.base.DialogEntry
import java.util.LinkedList

/**
 * 描述：弹窗队列，设计为队列形式来维持多个弹窗先后出现的问题，同一时间只会有一个弹窗出现
 */
object DialogQueue {
    private val queue = LinkedList<DialogEntry>()
    internal var currentDialog: DialogEntry? = null
    var allClosedListener: AllClosedListener? = null

    /**
     * 将弹窗放进队列中
     */
    fun enqueue(dialog: Dialog?, listener: DialogInterface.OnDismissListener? = null) {
        if (dialog != null) {
            queue.offer(DialogEntry(dialog, listener))
        }
        // Calling enqueue(null) with nothing showing and an empty queue also triggers
        // allClosedListener.
        if (currentDialog == null) {
            currentDialog = queue.poll()
            if (currentDialog != null && currentDialog?.dialog != null) {
                currentDialog!!.dialog!!.show()
                currentDialog!!.dialog!!.setOnDismissListener(DismissHandler)
            } else {
                allClosedListener?.dialogAllClosed()
                allClosedListener = null
            }
        }
    }

    /**
     * 关闭弹窗监听，关闭当前弹窗后显示队列中的下一个弹窗
     */
    object DismissHandler : DialogInterface.OnDismissListener {

        override fun onDismiss(di: DialogInterface) {
            // The caller's own dismiss listener runs before the next dialog is shown.
            currentDialog!!.listener?.onDismiss(di)
            currentDialog = null
            enqueue(null)
        }
    }

    interface AllClosedListener {
        fun dialogAllClosed()
    }
}
