/*
 * Keeps a record of four downloaded video files, read from the key-chain store under "zip_address"
 * when the object is first used and replaced by saveVideoZip. The four path getters join each
 * stored url to FilePathHelper's base path and return the absolute path only when that file exists
 * on disk, otherwise "". needsDownload and shouldShowDownloadPrompt build on those getters.
 * showTipDialog queues the download dialog, putting a confirm dialog in front of it on mobile
 * networks.
 */
package com.jalnoren.plugin.parentcenter.account

import android.content.Context
import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.jalnoren.plugin.parentcenter.callback.ConfirmDialogListener
import com.jalnoren.plugin.parentcenter.callback.ResultListener
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog
import com.jalnoren.plugin.parentcenter.dialog.VideoZipDownloadDialog
import com.jalnoren.plugin.parentcenter.education.DialogQueue
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.plugin.parentcenter.util.FilePathHelper
import com.jalnoren.plugin.parentcenter.util.GsonHelper
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.ToastUtil
import com.google.gson.reflect.TypeToken
import java.io.File

object VideoZipManager {
    /**
     * Null until a stored record is parsed or saveVideoZip runs, and while null every path getter
     * returns "".
     */
    private var videoZip: VideoZipBean? = null

    init {
        // Runs once, on first access of the object; an empty stored value leaves videoZip null.
        val jsonData = PCKeyChainUtils.getValues("zip_address")
        if (!TextUtils.isEmpty(jsonData)) {
            val type = object: TypeToken<VideoZipBean>() {}.type
            videoZip = GsonHelper.fromJsonWithType(jsonData, type)
        }
    }

    /**
     * With no network it only shows a toast and returns without calling callback. On mobile data a
     * ConfirmDialog goes first, and its ConfirmCallback queues the download dialog on confirm or
     * calls fail on cancel; on other networks the download dialog is queued directly.
     */
    fun showTipDialog(context: Context, callback: ResultListener?) {

        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToastShort("当前网络不可用")
            return
        }

        if (CommonUtil.isMobileNetwork()) {
            val dialog = ConfirmDialog(context, ConfirmCallback(context, callback))
            DialogQueue.enqueue(dialog)
        } else {
            val dialog = VideoZipDownloadDialog(context, callback)
            DialogQueue.enqueue(dialog)
        }

    }

    fun saveVideoZip(videoZip: VideoZipBean) {
        // The in-memory copy is what the getters read from now on, and the stored JSON is what the
        // init block parses in a later process.
        this.videoZip = videoZip
        PCKeyChainUtils.setKeyData("zip_address", GsonHelper.toJson(videoZip))
    }

    fun getBrushPath(): String {
        videoZip?.let {
            if (!TextUtils.isEmpty(it.brush_url)) {
                // The url is appended as plain text, so base "/data/x/" plus "v/brush.mp4" gives
                // "/data/x/v/brush.mp4".
                val file = File(FilePathHelper.getBasePath().plus(it.brush_url))
                // A recorded but missing file is treated like no record, so the caller gets "".
                return if (file.exists()) file.absolutePath else ""
            }
        }
        return ""
    }

    fun getEatPath(): String {
        videoZip?.let {
            if (!TextUtils.isEmpty(it.eat_url)) {
                val file = File(FilePathHelper.getBasePath().plus(it.eat_url))
                return if (file.exists()) file.absolutePath else ""
            }
        }
        return ""
    }

    fun getSiestaPath(): String {
        videoZip?.let {
            if (!TextUtils.isEmpty(it.siesta_url)) {
                val file = File(FilePathHelper.getBasePath().plus(it.siesta_url))
                return if (file.exists()) file.absolutePath else ""
            }
        }
        return ""
    }

    fun getSittingPath(): String {
        videoZip?.let {
            if (!TextUtils.isEmpty(it.sitting_url)) {
                val file = File(FilePathHelper.getBasePath().plus(it.sitting_url))
                return if (file.exists()) file.absolutePath else ""
            }
        }
        return ""
    }

    /**
     * 是否需要下载 zips
     */
    fun needsDownload(): Boolean {
        // True as soon as any one of the four files is missing; only when all four exist does this
        // return false.
        return TextUtils.isEmpty(getBrushPath()) ||
                TextUtils.isEmpty(getEatPath()) ||
                TextUtils.isEmpty(getSiestaPath()) ||
                TextUtils.isEmpty(getSittingPath())
    }

    /**
     * 是否需要给出下载提示
     */
    fun shouldShowDownloadPrompt(): Boolean {
        // A prompt needs a logged-in user and at least one of the two switches on before the files
        // are checked; e.g. alarm "1", sitting tip "0" and a missing brush file give true.
        if (!AccountManager.isLoggedIn()) return false
        if (!isBabyAlarmOn() && !isSittingTipOn()) return false
        return needsDownload()
    }

    /**
     * 功能开启
     */
    fun isFeatureReady(): Boolean {
        // Returns the login state alone; no file or switch is checked.
        if (!AccountManager.isLoggedIn()) return false
        return true
    }

    /**
     * Only the exact string "1" counts as on, and "0" is passed as the default.
     */
    fun isBabyAlarmOn() = PCKeyChainUtils.getValues("PC_BabyAlarm", "0") == "1"


    fun isSittingTipOn() = PCKeyChainUtils.getValues("PC_SittingTip", "0") == "1"

    /**
     * Links the mobile-data ConfirmDialog to the download flow; with a null callback, cancel does
     * nothing.
     */
    class ConfirmCallback(
        private val context: Context,
        private val callback: ResultListener?
    ) : ConfirmDialogListener {
        override fun confirm() {
            val dialog = VideoZipDownloadDialog(context, callback)
            DialogQueue.enqueue(dialog)
        }

        override fun cancel() {
            callback?.fail()
        }
    }

}
