/*
 * Checks a server for a forced app update, keeps the answer in shared preferences and downloads
 * the update's image into a local folder. checkForceUpdate starts a request. UpdateCallback passes
 * the first returned item to applyUpdate or wipes the cache, and ImageDownloadListener stores the
 * item again when its download ends. Two preference keys work as a pair: the item's JSON and the
 * image folder's modification time, so later checks can tell whether the saved image still
 * matches. Callers use hasValidUpdate, which loads cachedUpdate, before isForceUpdate,
 * getUpdateBitmap or openUpdateLink read it.
 */
package com.jalnoren.plugin.babybusupdate.manager

import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.plugin.babybusupdate.analytics.OpenAppTracker
import com.jalnoren.plugin.babybusupdate.api.UpdateApiHolder
import com.jalnoren.plugin.babybusupdate.bean.UpdateDataBean
import com.jalnoren.plugin.babybusupdate.bean.UpdateInfoBean
import com.jalnoren.utils.BBFileUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.StringUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.downloadutils.DownloadInfo
import com.jalnoren.utils.downloadutils.DownloadManager
import com.google.gson.Gson
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UpdateManager {
    /** 更新数据缓存key */
    private const val UPDATE_DATA_KEY = "PLUGINBABYBUSUPDATE_UPDATEDATA"
    /** 图片文件修改时间缓存key */
    private const val FILES_TIME_KEY = "PLUGINBABYBUSUPDATE_FILESAGETIME"
    /** 调试日志标签 */
    private const val LOG_TAG = "PluginJalnorenUpdate"
    /** 更新图片保存路径 */
    private var saveDir = C.Path.SELF_PATH + "/babybusupdate/"
    /** 空值标记 */
    private const val EMPTY_VALUE = "EMPTY"
    /** 已缓存的更新数据 */
    private var cachedUpdate: UpdateDataBean? = null

    /** 强制更新查询入口 */
    fun checkForceUpdate() {
        requestUpdate(UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_force_update")
    }

    /** 发起更新检测请求 */
    private fun requestUpdate(url: String) {
        if (!NetUtil.isNetActive()) {
            clearUpdateCache()
            return
        }
        val pkg = App.get().packageName
        val ver = App.get().versionCode.toString()
        val channel = App.get().channel
        // If UpdateApiHolder.get() returns null, no request is made and the cache stays as it was.
        UpdateApiHolder.get()?.checkUpdate(url, "2", pkg, ver, channel)?.enqueue(UpdateCallback())
    }

    /** 应用更新数据 */
    private fun applyUpdate(bean: UpdateDataBean) {
        LogUtil.e(LOG_TAG, bean.isUpdate.toString())
        if (bean.isUpdate) {
            if (isUpdateChanged(bean)) {
                if (!TextUtils.isEmpty(bean.image)) {
                    downloadImage(bean)
                }
                // This runs after downloadImage has rewritten image and folderPath to local paths,
                // so the saved JSON points at the local file. The listener saves again when the
                // download ends.
                saveUpdateData(bean)
            }
        } else {
            clearUpdateCache()
        }
    }

    /** 检查更新数据是否有变化 */
    private fun isUpdateChanged(bean: UpdateDataBean): Boolean {
        // Returns false only if the saved item has the same flags, image time and app URL, and it
        // either has no image or its folder time still matches. For example, a folder modified
        // since saving makes this true, which forces a fresh download.
        val cached = SpUtil.getString(UPDATE_DATA_KEY, "")
        if (!TextUtils.isEmpty(cached)) {
            val existing = Gson().fromJson(cached, UpdateDataBean::class.java)
            if (existing != null && isSameUpdate(bean, existing)) {
                if (TextUtils.isEmpty(existing.image) || !isImageOutdated(existing)) {
                    return false
                }
            }
        }
        return true
    }

    /** 比较两个更新数据是否相同 */
    private fun isSameUpdate(a: UpdateDataBean, b: UpdateDataBean): Boolean {
        // image is left out because the saved copy holds a local path, while the server sends a
        // path relative to the resource URL.
        return a.isUpdate == b.isUpdate
            && a.isForce == b.isForce
            && a.imageUpdateTime == b.imageUpdateTime
            && b.appUrl == a.appUrl
    }

    /** 检查图片文件是否已过期 */
    private fun isImageOutdated(bean: UpdateDataBean): Boolean {
        val savedTime = SpUtil.getString(FILES_TIME_KEY, "")
        val currentTime = computeFileTime(bean.folderPath)
        return savedTime != currentTime
    }

    /** 清除所有更新缓存 */
    private fun clearUpdateCache() {
        SpUtil.putString(UPDATE_DATA_KEY, "")
        SpUtil.putString(FILES_TIME_KEY, "")
        BBFileUtil.removeDirectory(saveDir)
    }

    /** 下载更新图片 */
    private fun downloadImage(bean: UpdateDataBean) {
        val imageUrl = UrlUtil.getUrl4ResourceUrl() + bean.image
        val folderPath = saveDir + StringUtil.getFileNameWithOutExtension(bean.image)
        bean.folderPath = folderPath
        bean.image = folderPath + "/" + StringUtil.getFileName(bean.image)
        val info = DownloadManager.get().getDownloadInfo(imageUrl, null, null, folderPath)
        DownloadManager.get().singleDownload(info, ImageDownloadListener(bean))
    }

    /** 保存更新数据到SP */
    private fun saveUpdateData(bean: UpdateDataBean) {
        SpUtil.putString(UPDATE_DATA_KEY, Gson().toJson(bean))
        if (!TextUtils.isEmpty(bean.image) && !TextUtils.isEmpty(bean.folderPath)) {
            SpUtil.putString(FILES_TIME_KEY, computeFileTime(bean.folderPath))
        } else {
            SpUtil.putString(FILES_TIME_KEY, EMPTY_VALUE)
        }
    }

    /** 仅保存数据不标记图片时间 */
    private fun persistDataOnly(bean: UpdateDataBean) {
        SpUtil.putString(UPDATE_DATA_KEY, Gson().toJson(bean))
        SpUtil.putString(FILES_TIME_KEY, EMPTY_VALUE)
    }

    /** 计算文件目录的修改时间戳 */
    private fun computeFileTime(folderPath: String): String {
        val dir = File(folderPath)
        // The time is in seconds: a folder last modified at 5000 ms gives "5". A missing folder
        // gives "", which never matches a saved time of EMPTY_VALUE.
        return if (dir.exists()) (dir.lastModified() / 1000).toString() else ""
    }

    /** 是否存在可用的更新 */
    fun hasValidUpdate(): Boolean {
        // The first call reads preferences. An item is kept only if it has no image or its folder
        // time matches the saved one.
        if (cachedUpdate == null) {
            val cached = SpUtil.getString(UPDATE_DATA_KEY, "")
            if (!TextUtils.isEmpty(cached)) {
                val bean = Gson().fromJson(cached, UpdateDataBean::class.java)
                if (bean != null && (TextUtils.isEmpty(bean.image) || !isImageOutdated(bean))) {
                    cachedUpdate = bean
                    return true
                }
            }
            return false
        }
        return cachedUpdate!!.isUpdate
    }

    /** 打开更新链接 */
    fun openUpdateLink() {
        // Requires cachedUpdate to be set by an earlier hasValidUpdate call that returned true.
        val openAppBean = OpenAppTracker.createOpenAppBean((cachedUpdate)!!.appUrl)
        BusinessMarketUtil.updateLink(openAppBean)
    }

    /** 是否强制更新 */
    fun isForceUpdate(): Boolean {
        return cachedUpdate?.isForce ?: false
    }

    /** 获取更新图片Bitmap */
    fun getUpdateBitmap(): Bitmap? {
        val imagePath = cachedUpdate?.image
        // imagePath is the local path written by downloadImage, so the bitmap is read only if that
        // file exists.
        return if (!TextUtils.isEmpty(imagePath) && BBFileUtil.checkFile(imagePath!!)) {
            BitmapUtil.getBitmapFromPath(imagePath)
        } else null
    }

    private class UpdateCallback : Callback<UpdateInfoBean> {
        override fun onResponse(call: Call<UpdateInfoBean>?, response: Response<UpdateInfoBean>?) {
            val info = response?.body()
            if (info != null && "1" == info.status) {
                // Only the first item of data is used. A missing body, a status other than "1" or
                // an empty list clears the cache.
                if (info.data != null && info.data!!.isNotEmpty()) {
                    applyUpdate(info.data!![0])
                } else {
                    clearUpdateCache()
                }
            } else {
                clearUpdateCache()
            }
        }

        override fun onFailure(call: Call<UpdateInfoBean>?, t: Throwable?) {
            LogUtil.e(LOG_TAG, call.toString())
            clearUpdateCache()
        }
    }

    /** 图片下载监听 */
    private class ImageDownloadListener(private val bean: UpdateDataBean) : DownloadManager.DownloadListener {
        override fun doDownload(info: DownloadInfo) {
            if (info.state == DownloadInfo.STATE_FINISHED) {
                // A finished download records the folder's current time, so later checks accept
                // this image. A failed one stores EMPTY_VALUE, so the image is fetched again.
                // Other states change nothing.
                saveUpdateData(bean)
            } else if (info.state == DownloadInfo.STATE_FAILED) {
                persistDataOnly(bean)
            }
        }
    }
}
