/*
 * Stores four datasets as JSON strings in the KeyChainCache named "cf.b", each save and get pair
 * sharing one key: the quantitative table, the weekly report, the activity banner and the use log.
 * Every save serialises with a fresh Gson and writes "" for null. Every get returns null for an
 * empty string and otherwise parses the JSON. The two list types go through named TypeToken
 * subclasses so Gson keeps their element type.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.ActivityBannerBean
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTableBean
import com.jalnoren.plugin.parentcenter.bean.UseLogRecordBean
import com.jalnoren.plugin.parentcenter.bean.WeeklyReportBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object UsageDataCache : KeyChainCache("cf.b") {
    class QuantitativeListType : TypeToken<List<QuantitativeTableBean>>()

    /**
     * This only reads the quantitative table and never writes it.
     */
    fun getQuantitativeTable(): List<QuantitativeTableBean>? {
        val type = QuantitativeListType().type
        /**
         * Starts as null, so an empty stored string yields null rather than an empty list.
         */
        var quantitativeTable: List<QuantitativeTableBean>? = null
        val json = getValue("DATA_QUANTITATIVETABLE", "")

        if (!TextUtils.isEmpty(json)) {
            quantitativeTable  = Gson().fromJson(json, type)
        }
        return quantitativeTable
    }

    fun saveQuantitativeTable(quantitativeTable: List<QuantitativeTableBean>?) {
        // Saving null stores "", which getQuantitativeTable() then reads back as null.
        setValue("DATA_QUANTITATIVETABLE", if (quantitativeTable != null) Gson().toJson(quantitativeTable) else "")
    }

    // 周报表
    fun getWeeklyReport(): WeeklyReportBean? {
        val json = getValue("DATA_WEEKLYREPORT_V1", "")
        return if (!TextUtils.isEmpty(json)) {
            // No generic type is involved, so the bean class is passed directly.
            Gson().fromJson(json, WeeklyReportBean::class.java)
        } else null
    }

    fun saveWeeklyReport(weekly: WeeklyReportBean?) {
        // Passing null clears the saved report, and getWeeklyReport then returns null.
        setValue("DATA_WEEKLYREPORT_V1", if (weekly != null) Gson().toJson(weekly) else "")
    }

    // 活动 Banner
    fun saveActivityBanner(bean: ActivityBannerBean?) {
        setValue("DATA_ACTIVITYBANNER", if (bean != null) Gson().toJson(bean) else "")
    }

    fun getActivityBanner(): ActivityBannerBean? {
        val json = getValue("DATA_ACTIVITYBANNER", "")
        return if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, ActivityBannerBean::class.java)
        } else null
    }

    class UseLogListType : TypeToken<List<UseLogRecordBean>>()

    fun saveUseLog(list: List<UseLogRecordBean>?) {
        /**
         * An empty list is also stored as "", so getUseLog returns null, not an empty list, after
         * saving either null or an empty list.
         */
        setValue("DATA_USELOG", if (list != null && list.isNotEmpty()) Gson().toJson(list) else "")
    }

    fun getUseLog(): List<UseLogRecordBean>? {
        val json = getValue("DATA_USELOG", "")
        val type = UseLogListType().type
        return if (!TextUtils.isEmpty(json)) {
            // The explicit type argument lets Kotlin type the result of the Type-based fromJson as
            // List<UseLogRecordBean>.
            Gson().fromJson<List<UseLogRecordBean>>(json, type)
        } else null
    }
}
