/*
 * Sends startup-screen analytics events. These are a market and network status with a reason, the
 * ad's plan and asset id when it is shown or skipped, an open-screen event for default ads, and
 * the ad's open type on click. Ad data comes from StartupAdManager.getAd(), and nothing is sent
 * when it returns null.
 */
package com.jalnoren.plugin.startupview.common

import com.jalnoren.aiolos.Aiolos
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.managers.DeviceInfoManager
import com.jalnoren.plugin.startupview.ad.StartupAdManager
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.NetUtil

object StatEvents {

    private const val EVENT_STARTUP_MARKET_INFO = "1EA67A5C5EF170FCD61A836A33586831"

    const val EVENT_AD_LAUNCH_ALL_AGE = "418e3b49b3ba493dae094fa0d55e434c"
    const val EVENT_AD_LAUNCH_ONE_AGE = "0a61410f0f0e482192367048c552944d"
    private const val EVENT_AD_CLICK_NO_MARKET = "488cada247f640ce814cf72f51e115ff"
    const val EVENT_AD_LAUNCH_INDEPENDENT = "b166bb0133864069b0e59fced80d472b"
    private const val EVENT_AD_SKIP_NO_MARKET = "be020d6b708e4574ade12ccdad3e3d21"

    private const val EVENT_OPEN_SKIP_DEFAULT = "F1CF6AE55C343D469D3158E63701FFED"
    const val EVENT_DEFAULT_A = "46c09d3456634dc7b271e13888773c74"
    const val EVENT_DEFAULT_B = "D5DF1AE929D342BF75BA5DE593AE1624"
    private const val EVENT_OPEN_DEFAULT_CLICK = "1FD7C4302E61FF600854C46B6B803CA1"
    private const val EVENT_AD_CLICK_MARKET = "0A16C028B3A8119A11C0A31FA01E959B"
    const val EVENT_DEFAULT_C = "bf7f6864520a4e2aa3fd375f219de6d4"
    const val EVENT_DEFAULT_D = "CEBB467BBF3665B9C0884C96883893B8"
    const val EVENT_DEFAULT_E = "17cf83c05dcc47de92c4d1bac5a9b25f"
    const val EVENT_DEFAULT_F = "05e70cec994746888e18121f89f4ae91"
    const val EVENT_DEFAULT_G = "22862B4BB7CB9A61EA7E4CAFA57E849A"
    const val EVENT_DEFAULT_H = "1968682b7a144dc8a3c93d43451f22a8"
    private const val EVENT_AD_SHOW_MARKET = "6A78B6C861B96977AF76380EF01B7583"
    private const val EVENT_OPEN_SCREEN = "2FC9476BFA62A16B52704E7D581EFE96"
    const val EVENT_DEFAULT_I = "1AB17F2743BC86FA7DD09E56A7D1590B"
    const val EVENT_DEFAULT_J = "d716026a67684c4895e7ff0db8917512"

    fun reportMarketStatus() {
        // This joins the market-jump check and the network state. For example, a jump channel on
        // WiFi gives "跳转渠道_WIFI". Without WiFi, the traffic check picks "数据网络" or "无网络".
        val status = (if (BusinessMarketUtil.checkDownloadMarket()) "跳转渠道" else "非跳转渠道") + "_" + (if (NetUtil.isWiFiActive()) "WIFI" else if (NetUtil.isUseTraffic()) "数据网络" else "无网络")
        var reason = ""
        // The reasons are checked in order and the first match wins, so missing WiFi overrides
        // every later condition.
        if (!NetUtil.isWiFiActive()) {
            reason = "无wifi"
        } else if (!AdManagerPao.isMediaStartUpOpen()) {
            reason = "关闭自媒体开关"
        } else if (StartupAdManager.isF3Enabled()) {
            reason = "关闭自媒体开关"
        } else if (!StartupAdManager.hasAd()) {
            reason = "无数据且默认图装完"
        } else {
            reason = "未知错误"
        }
        UmengAnalytics.get().sendEventWithMap(EVENT_STARTUP_MARKET_INFO, status, reason)
    }

    fun reportAdShow(fromSkipButton: Boolean) {
        val bean = StartupAdManager.getAd()
        if (bean != null) {
            reportAdEvent(bean, fromSkipButton)
            // Only a non-skip show also records the recommendation show in Aiolos with the app
            // key, and it may send the open-screen event.
            if (!fromSkipButton) {
                Aiolos.getInstance().recordEvent(AppIds.EVENT_RECOMMEND_SHOW, bean.appKey)
                reportOpenScreen(bean)
            }
        }
    }

    private fun reportAdEvent(bean: ADMediaBean, fromSkipButton: Boolean) {
        var ad_plan: String? = ""
        // Media type checks come before the default ad-type check. The first match sets the plan
        // label.
        if (BusinessAdUtil.isAllAgeSelfAd(bean.mediaType)) {
            ad_plan = "通龄"
        } else if (BusinessAdUtil.isOneAgeSelfAd(bean.mediaType)) {
            ad_plan = BusinessAdUtil.getStrFromMediaAge(bean.mediaAge)
        } else if (BusinessAdUtil.isIndependentSelfAd(bean.mediaType)) {
            ad_plan = "独立开屏"
        } else if (BusinessAdUtil.isDefaultAd(bean.adType)) {
            ad_plan = "默认图"
        } else {
            ad_plan = "未知错误"
        }

        // 素材标识
        val ad_id = if (BusinessAdUtil.isDefaultAd(bean.adType)) bean.appKey else bean.adID
        var eventId: String
        // Each of the four combinations of the skip flag and the market check picks its own event
        // id.
        if (fromSkipButton) {// 跳过
            eventId = if (BusinessMarketUtil.checkDownloadMarket()) {// 跳转
                EVENT_AD_SHOW_MARKET
            } else {// 不跳转
                EVENT_AD_SKIP_NO_MARKET
            }
        } else {// 展示
            eventId = if (BusinessMarketUtil.checkDownloadMarket()) {// 跳转
                EVENT_AD_CLICK_MARKET
            } else {// 不跳转
                EVENT_AD_CLICK_NO_MARKET
            }
        }
        UmengAnalytics.get().sendEventWithMap(eventId, ad_plan, ad_id)
    }

    private fun reportOpenScreen(bean: ADMediaBean) {
        // Only default ads report this. The key joins the network string and the single-app flag
        // string with "_".
        if (BusinessAdUtil.isDefaultAd(bean.adType)) {
            val key = NetUtil.getNetString() + "_" + DeviceInfoManager.get().isOnlyOneJalnorenAppStr()
            UmengAnalytics.get().sendEventWithMap(EVENT_OPEN_SCREEN, "开屏", key)
        }
    }

    fun reportAdClick(fromJump: Boolean) {
        val bean = StartupAdManager.getAd()
        if (bean != null) {
            // A jump on an ad whose open type is "0" sends nothing. A non-jump click on the same
            // ad is still reported.
            if (fromJump && bean.openType == "0") {
                return
            }
            val type: String
            type = when (bean.openType) {
                "0" -> "不操作"
                "1" -> "直接下载"
                "2" -> "打开网页"
                else -> "未知错误"
            }

            // Jump clicks and other clicks are reported under different event ids.
            var eventId = if (fromJump) EVENT_OPEN_DEFAULT_CLICK else EVENT_OPEN_SKIP_DEFAULT
            UmengAnalytics.get().sendEventWithMap(eventId, type, bean.adID, true)
        }
    }
}
