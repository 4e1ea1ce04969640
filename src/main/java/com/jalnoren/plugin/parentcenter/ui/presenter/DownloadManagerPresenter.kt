/*
 * Reads the stored JSON list of sub-packages, measures each one's disk use by adding up the folder
 * sizes of its "|"-separated content and sound paths, and gives each a description of its size and
 * when it was last used. Only some packages are passed to the view, and their sizes are summed
 * into a total. getTime turns a timestamp in seconds into the day-gap label used in that
 * description.
 */
package com.jalnoren.plugin.parentcenter.ui.presenter

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.SdUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.util.Date

class DownloadManagerPresenter(private val view: DownloadManagerView) : BasePresenter<DownloadManagerView>() {

    /**
     * 初始化子包信息
     */
    fun initSonPackageData() {
        // Counts only packages that pass the filter, so the total shown matches the list.
        var packageSize = 0L
        val sonPackageStr = SpUtil.getString("child_package_list", "")
        LogUtil.e("SonPackageData $sonPackageStr")
        val sonPackageList: MutableList<SonPackageBean> = mutableListOf()
        if (!TextUtils.isEmpty(sonPackageStr)) {
            val sonPackageListType: Type? = object : TypeToken<List<SonPackageBean?>?>() {}.type
            val list: List<SonPackageBean> = Gson().fromJson(sonPackageStr, sonPackageListType)
            for (sonPackage in list) {
                var totalSize = 0L
                if (!TextUtils.isEmpty(sonPackage.subpkgPath)) {
                    // A path string such as "a|b" becomes two folders whose sizes are added
                    // together.
                    for (path in sonPackage.subpkgPath.split("|").toTypedArray()) {
                        totalSize += SdUtil.getFolderSize(File(path))
                    }
                }
                if (!TextUtils.isEmpty(sonPackage.subsoundPath)) {
                    for (path in sonPackage.subsoundPath.split("|").toTypedArray()) {
                        totalSize += SdUtil.getFolderSize(File(path))
                    }
                }
                // The size and description are set on every parsed record, even ones the filter
                // then drops.
                sonPackage.packSize = totalSize
                val formatSize = SdUtil.getFormatSize(sonPackage.packSize)
                val time = getTime(sonPackage.timestamp)
                sonPackage.describe = "大小: $formatSize $time"
                // 只展示未开启、大小大于0且时间戳不为 -1 或 0 的子包，并累计总大小
                if (sonPackage.isOpen != "1" && sonPackage.packSize > 0 && "-1" != sonPackage.timestamp && "0" != sonPackage.timestamp) {
                    sonPackageList.add(sonPackage)
                    packageSize += sonPackage.packSize
                }
            }
            // initPackSize is only called when something was stored, but initPackList is always
            // called, with an empty list when nothing was stored.
            view.initPackSize(SdUtil.getFormatSize(packageSize))
        }
        view.initPackList(sonPackageList)
    }

    /**
     * 获取时间说明
     *
     * @param timeStamp 时间戳
     * @return 说明
     */
    fun getTime(timeStamp: String): String {
        if (!TextUtils.isEmpty(timeStamp)) {
            val timeStampL = timeStamp.toLong()
            if (timeStampL <= 0) {
                return "未使用过"
            } else {
                // The stored value is in seconds, so it is scaled to the milliseconds Date
                // expects, e.g. 1000 becomes 1,000,000.
                val theDay = Date(timeStampL * 1000) //传入的时间
                val dayCount = DateUtil.getGapCount(theDay, Date()) //今天与传入时间差
                // A gap of 1 gives "昨天使用" and a gap of 3 gives "3天前使用". A gap of 0 or less falls
                // through to "今天使用".
                if (dayCount == 1) {
                    return "昨天使用"
                } else if (dayCount > 0) {
                    return dayCount.toString() + "天前使用"
                }
            }
        }
        // This is also reached for an empty timestamp.
        return "今天使用"
    }

}
