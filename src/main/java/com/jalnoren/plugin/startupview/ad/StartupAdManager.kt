/*
 * Holds one startup-screen ad in shared object state: loadAd fetches JSON from the international
 * or domestic ad source, parses it and keeps the first entry, and most other members read that
 * entry. Display helpers choose the ad image and the logo bitmap and decide whether to preload. A
 * click goes through onClick, which debounces it and then routes ads by openType and recommended
 * apps through tracking. Both app paths store a built OpenAppBean in pendingOpenApp before
 * openRecommendApp hands it to MarketUtil. loadAd has to run first, because the click and open
 * paths dereference currentAd with !!.
 */
package com.jalnoren.plugin.startupview.ad

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.bean.ShowVerifyInfoBean
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.common.AlignConstants
import com.jalnoren.plugin.startupview.common.AppIds
import com.jalnoren.plugin.startupview.common.StatEvents
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.TimeUtil
import com.jalnoren.utils.UIUtil
import com.google.gson.Gson
import jonathanfinerty.once.Once
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 开屏广告管理器。
 * 封装广告数据获取、展示条件判断、点击处理。
 */
object StartupAdManager {

    private const val TAG = "PluginStartupView"
    /**
     * Key under which Once records the last accepted click; onClick compares its age against the 1
     * second window.
     */
    private const val CLICK_ONCE_KEY = "ONCE_PLUGIN_STARTUPRE_CLICK"

    /** 当前广告数据 */
    private var currentAd: ADMediaBean? = null

    /**
     * 获取并解析广告数据
     */
    fun loadAd() {
        // Clear first, so an empty response or an empty list leaves no ad from an earlier load.
        currentAd = null
        // International builds read from the Google ad source and all others from the BB ad
        // system, both with the same slot argument "1".
        val ads = if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.getADData("1")
        } else {
            BBAdSystemPao.getADData("1")
        }
        LogUtil.i(TAG, "getdata: $ads")
        if (!TextUtils.isEmpty(ads)) {
            var data = ads
            // The source may return a single object rather than an array; wrapping makes both
            // shapes parse as a list, e.g. {"adType":"ad"} becomes [{"adType":"ad"}].
            if (ads.startsWith("{")) {
                data = "[$ads]"
            }
            // Malformed JSON makes Gson throw here, and nothing in loadAd catches it, so the
            // exception reaches the caller and currentAd stays null.
            val list = Gson().fromJson<List<ADMediaBean>>(data, AdListType().type)
            if (!list.isNullOrEmpty()) {
                // Only the first ad is kept; any later entries in the list are dropped.
                currentAd = list[0]
            }
        }
    }

    /** 是否有可展示的广告 */
    fun hasAd(): Boolean = currentAd != null

    /** 获取当前广告数据 */
    fun getAd(): ADMediaBean? = currentAd

    /** 记录广告展示次数 */
    fun recordShowTime() {
        currentAd?.let { ad ->
            if (!BusinessAdUtil.isIndependentSelfAd(ad.mediaType)) {
                // The show count is stored under "selfad_1_" plus the ad's ident, together with
                // its update time and show limit. Independent self ads skip this write.
                BBAdSystemPao.writeShowTime(
                    "selfad_1_${ad.ident}", ad.updateTime, ad.showNum
                )
            }
        }
    }

    /** 获取广告图片 Bitmap（根据是否默认广告走不同的加载方式） */
    fun getAdBitmap(): Bitmap? {
        val ad = currentAd ?: return null
        // Default ads ship inside the APK, so their localImagePath is an assets path; every other
        // ad type reads it as a file path.
        return if (BusinessAdUtil.isDefaultAd(ad.adType)) {
            BitmapUtil.getBitmapFromAssets(ad.localImagePath)
        } else {
            BitmapUtil.getBitmapFromPath(ad.localImagePath)
        }
    }

    /** 是否为首发且不是国内渠道的国际版应用 */
    fun isFirstPublishNonDomestic(): Boolean {
        return ApkUtil.isFirstPublish() && !ApkUtil.isDomesticChannelInternationalApp()
    }

    /**
     * 判断是否开启 F3 功能
     */
    fun isF3Enabled(): Boolean {
        return App.get().METADATA.getBoolean("F3", false)
    }

    /**
     * 判断是否海外渠道
     */
    fun isOverseasChannel(): Boolean {
        // True if any one of the three checks holds: the channel is exactly "A023_SDK", the build
        // is an international app on a domestic channel, or the build is international.
        return "A023_SDK" == App.get().channel
                || ApkUtil.isDomesticChannelInternationalApp()
                || ApkUtil.isInternationalApp()
    }

    /** 判断是否为第三方广告 */
    fun isThirdPartyAd(): Boolean {
        return BusinessAdUtil.isThirdAd(currentAd?.adType)
    }

    /** 判断 adType 是否为广告类型 */
    fun isAd(): Boolean {
        return BusinessAdUtil.isAd(currentAd?.adType)
    }

    /** 广告或第三方广告始终返回 true，否则仅在 WiFi 下返回 true */
    fun shouldPreloadImage(): Boolean {
        // Compares the raw adType strings rather than using the BusinessAdUtil helpers, so only
        // the exact values "ad" and "thirdad" skip the WiFi check.
        return "ad" == currentAd?.adType || "thirdad" == currentAd?.adType || NetUtil.isWiFiActive()
    }

    /**
     * 获取 Logo 位图（根据位置选择 center/left 图片）
     *
     * @param context     上下文
     * @param logoPosition Logo 位置 "CENTER"/"LEFT"
     */
    fun getLogoBitmap(context: Context, logoPosition: String?): Bitmap? {
        // Any position other than alignCenter, including null, selects the left-aligned image.
        return BitmapUtil.getBitmapFromAssets(
            context,
            "res/img/f2_logo_${if (logoPosition == AlignConstants.alignCenter) "center" else "left"}.png"
        )
    }

    /** 处理点击事件 */
    fun onClick() {
        // 1 秒防抖，防止双击 / 重复点击
        if (Once.beenDone(TimeUnit.SECONDS, 1, CLICK_ONCE_KEY)) {
            return
        }
        // The mark is set before the ad and network checks, so a click with no ad or no network
        // still opens the 1 second window.
        Once.markDone(CLICK_ONCE_KEY)
        LogUtil.e(TAG, "click")

        val ad = currentAd ?: return
        // Clicks do nothing while offline or when the ad has no appLink, whatever its type.
        if (!NetUtil.isNetActive() || TextUtils.isEmpty(ad.appLink)) {
            return
        }

        // isAd is checked before isThirdPartyAd, so a type both helpers accept takes the openType
        // branch.
        if (isAd()) {
            // 广告：按 openType 处理
            openByType()
        } else if (isThirdPartyAd()) {
            // 第三方广告：无动作
        } else {
            // 推荐应用：打点后打开
            trackAndOpen()
        }
    }

    /** 获取版权文案（年份小于 2018 时加 1） */
    fun getCopyright(): String {
        var year = TimeUtil.getNowYear()
        // Years before 2018 are shown one higher, e.g. 2016 is printed as 2017; from 2018 on the
        // current year is used unchanged.
        if (year < 2018) {
            year += 1
        }
        return String.format(UIUtil.getString(R.string.copyright), year)
    }

    // ==================== 点击处理 ====================

    /** 根据广告 openType 处理点击 */
    private fun openByType() {
        StatEvents.reportAdClick(true)
        // openType "1" opens the app and "2" opens a web view; any other value only reports the
        // click.
        if (currentAd?.openType == "1") {
            openPendingApp()
        } else if (currentAd?.openType == "2") {
            BBAdSystemPao.addAdWebView("1")
        }
    }

    /** 打点统计后跳转推荐应用 */
    private fun trackAndOpen() {
        StatEvents.reportAdShow(true)
        AiolosAnalytics.get().recordEvent(
            AppIds.EVENT_RECOMMEND_CLICK, currentAd!!.appKey
        )
        openPendingApp()
    }

    /** 构建 OpenAppBean 并打开应用 */
    private fun openPendingApp() {
        // pendingOpenApp must be set before openRecommendApp reads it; that is why this assignment
        // comes first.
        pendingOpenApp = buildOpenAppBean()
        openRecommendApp(true)
    }

    /**
     * 打开应用
     *
     * @param showVerify 是否保留验证信息
     */
    fun openRecommendApp(showVerify: Boolean) {
        // Throws if no ad is loaded, because this public method is not guarded like onClick.
        val ad = currentAd!!

        // 仅推荐应用打点媒体动作
        if (!BusinessAdUtil.isAd(ad.adType)) {
            val appKey = ad.appKey
            // Statuses are checked in order, so an installed app reports "打开" even when its
            // package has also been downloaded.
            val status = if (ApkUtil.isInstalled(appKey)) {
                "打开"
            } else if (ApkUtil.isDownloaded(appKey)) {
                "安装"
            } else if (BusinessMarketUtil.checkDownloadMarket()) {
                "跳转渠道"
            } else {
                "下载"
            }
            val trackData = HashMap<String, String>()
            trackData[appKey] = status
            AiolosAnalytics.get().startTrack(AppIds.RECOMMEND_TRACK_ID, trackData)
            AiolosAnalytics.get().recordEvent(AppIds.EVENT_RECOMMEND_OPEN_STATUS, status)
        }

        // With showVerify false, the verification info set in buildOpenAppBean is removed from the
        // pending bean before it is opened.
        if (!showVerify && pendingOpenApp != null) {
            pendingOpenApp!!.showVerifyInfoBean = null
        }
        MarketUtil.openRecommendApp(pendingOpenApp)
    }

    /** 构建 OpenAppBean */
    private fun buildOpenAppBean(): OpenAppBean {
        val openAppBean = OpenAppBean()
        // If no ad is loaded, the bean carries only the verification info attached below.
        currentAd?.let { ad ->
            openAppBean.appKey = ad.appKey
            openAppBean.appName = ad.appName
            openAppBean.type = "1"
            openAppBean.adType = ad.adType
            openAppBean.url = ad.appLink
            openAppBean.adId = ad.adID
            // 预设打点数据集
            if (BusinessAdUtil.isAd(ad.adType)) {
                // Ads get the eight-entry tracking list; every other type gets the four-entry
                // default list.
                openAppBean.analysisBeanList = buildNormalAnalysisList()
            } else {
                openAppBean.analysisBeanList = buildDefaultAnalysisList()
            }
        }
        // 开屏转验证
        val showVerifyInfoBean = ShowVerifyInfoBean()
        showVerifyInfoBean.verifyKind = 6
        showVerifyInfoBean.requestCode = 8430
        showVerifyInfoBean.verifyPlace = "开屏"
        openAppBean.showVerifyInfoBean = showVerifyInfoBean
        return openAppBean
    }

    /** 构建广告类型的打点数据集 */
    private fun buildNormalAnalysisList(): List<AnalysisBean> {
        val analysisBean = AnalysisBean()
        analysisBean.status = "1"
        analysisBean.apiTag = "1"
        analysisBean.str1 = "D5DF1AE929D342BF75BA5DE593AE1624"
        analysisBean.str2 = currentAd!!.adID

        val list = mutableListOf(analysisBean)
        // Each clone copies the base bean and then changes status and str1. If cloning fails, the
        // list keeps the entries added so far, at least the status "1" entry.
        try {
            val a2 = analysisBean.clone()
            a2.status = "2"
            a2.str1 = "CEBB467BBF3665B9C0884C96883893B8"
            list.add(a2)

            val a3 = analysisBean.clone()
            a3.status = "3"
            a3.str1 = "22862B4BB7CB9A61EA7E4CAFA57E849A"
            list.add(a3)

            val a4 = analysisBean.clone()
            a4.status = "4"
            a4.str1 = "1AB17F2743BC86FA7DD09E56A7D1590B"
            list.add(a4)

            // a5 to a8 repeat the four status entries with apiTag "3", which gives 8 entries in
            // total.
            val a5 = analysisBean.clone()
            a5.apiTag = "3"
            list.add(a5)
            val a6 = a2.clone()
            a6.apiTag = "3"
            list.add(a6)
            val a7 = a3.clone()
            a7.apiTag = "3"
            list.add(a7)
            val a8 = a4.clone()
            a8.apiTag = "3"
            list.add(a8)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return list
    }

    /** 构建非广告类型（默认图/独立开屏/通龄/按年龄）的打点数据集 */
    private fun buildDefaultAnalysisList(): List<AnalysisBean> {
        val analysisBean = AnalysisBean()
        analysisBean.status = "1"
        analysisBean.apiTag = "2"
        analysisBean.str1 = "d716026a67684c4895e7ff0db8917512"
        // The label comes from the first matching check: default image, then independent self ad,
        // then all-age self ad, otherwise a value derived from mediaAge.
        analysisBean.str2 = if (BusinessAdUtil.isDefaultAd(currentAd!!.adType)) {
            "默认图"
        } else if (BusinessAdUtil.isIndependentSelfAd(currentAd!!.mediaType)) {
            "独立开屏"
        } else if (BusinessAdUtil.isAllAgeSelfAd(currentAd!!.mediaType)) {
            "通龄"
        } else {
            BusinessAdUtil.getStrFromMediaAge(currentAd!!.mediaAge)
        }
        // Default ads are identified by appKey and all other ads by adID.
        analysisBean.str3 = if (BusinessAdUtil.isDefaultAd(currentAd!!.adType)) {
            currentAd!!.appKey
        } else {
            currentAd!!.adID
        }

        val list = mutableListOf(analysisBean)
        // Produces statuses "1" to "4", all with apiTag "2"; a clone failure returns the entries
        // built before it.
        try {
            val a2 = analysisBean.clone()
            a2.status = "2"
            a2.str1 = "418e3b49b3ba493dae094fa0d55e434c"
            list.add(a2)

            val a3 = analysisBean.clone()
            a3.status = "3"
            a3.str1 = "0a61410f0f0e482192367048c552944d"
            list.add(a3)

            val a4 = analysisBean.clone()
            a4.status = "4"
            a4.str1 = "b166bb0133864069b0e59fced80d472b"
            list.add(a4)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return list
    }

    /** 待打开的 OpenAppBean */
    private var pendingOpenApp: OpenAppBean? = null

}
