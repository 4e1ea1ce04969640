/*
 * Resolves the two server base addresses once and builds request URLs from them. It also tags
 * topic page URLs with the app version and mask. Both bases check the debug flag on first access.
 * The "jalnoren.server" system property, when set, replaces the default host for both. buildUrl
 * depends on baseUrl, and appendAppParams relies on isTopicUrl to decide whether to change a URL
 * at all.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.StringUtil

/**
 * API 地址配置
 */
object ApiUrls {

    /**
     * Because this is lazy, App.get() must be ready before baseUrl is first read, and a later
     * change to the debug flag has no effect.
     */
    private val baseUrlHolder = lazy {
        if (App.get().debug) {
            // An override host still gets "/V2/" appended, so the property should hold only scheme
            // and host.
            System.getProperty("jalnoren.server", "http://beta.pay.staging.example") + "/V2/"
        } else {
            System.getProperty("jalnoren.server", "http://pay.portal.example") + "/V2/"
        }
    }

    private val baseUpdateUrlHolder = lazy {
        if (App.get().debug) {
            System.getProperty("jalnoren.server", "http://beta.api.staging.example") + "/api.php/v4/"
        } else {
            System.getProperty("jalnoren.server", "http://app-zh.portal.example") + "/api.php/v4/"
        }
    }

    val baseUrl: String by baseUrlHolder

    val baseUpdateUrl: String by baseUpdateUrlHolder

    /**
     * 构建 URL
     */
    fun buildUrl(format: String, vararg args: Any): String {
        // For example, buildUrl("user/%d", 5) gives baseUrl + "user/5". Since baseUrl already ends
        // in a slash, the format should not start with one.
        return baseUrl + String.format(format, *args)
    }

    /**
     * 添加应用参数到 URL
     */
    fun appendAppParams(url: String): String {
        // An empty URL returns an empty string instead of getting parameters.
        if (TextUtils.isEmpty(url)) {
            return ""
        }

        var finalUrl = url
        val isTopic = isTopicUrl(url)
        if (isTopic) {
            val params = "version=" + App.get().versionCode + "&mask=" + BusinessMarketUtil.getBoxMask()
            // This picks the separator, so ".../topic/a?x=1" gains "&version=..." while
            // ".../topic/a" gains "?version=...".
            if (StringUtil.isAlreadyAddQuestionMark(url)) {
                finalUrl = "$finalUrl&$params"
            } else {
                finalUrl = "$finalUrl?$params"
            }
        }

        return finalUrl
    }

    /**
     * 判断是否为 topic URL（测试地址仅在 debug 下生效）
     */
    fun isTopicUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        var result = false
        // The staging pattern is checked only in debug builds, and release builds match only the
        // portal pattern.
        if (App.get().debug) {
            result = url.contains("staging.example/topic/")
        }
        if (!result) {
            result = url.contains("portal.example/topic/")
        }
        return result
    }
}
