/*
 * Keeps tracking logs as a JSON list under DATA_LEARNINGLOG in the "log.b" store. addLog loads the
 * list, appends a LogBean stamped with the current time and saves the whole list back. The level
 * constants 0 to 2 are exposed through getters so that callers can pass them to addLog.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.LogBean
import com.jalnoren.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 描述：埋点缓存
 */
object LogCache : KeyChainCache("log.b") {

    private const val LEVEL_LOW = 0
    private const val LEVEL_MEDIUM = 1
    private const val LEVEL_HIGH = 2

    fun getLevelLow(): Int {
        return LEVEL_LOW
    }

    fun getLevelMedium(): Int {
        return LEVEL_MEDIUM
    }

    fun getLevelHigh(): Int {
        return LEVEL_HIGH
    }

    /**
     * 读取本地埋点数据
     */
    fun loadLogs(): List<LogBean> {
        LogUtil.d("isOneRunBabyApp${App.get().isOneRunBabyApp}")
        // When isOneRunBabyApp is false, the inherited init() runs before each read.
        if (!App.get().isOneRunBabyApp) {
            // 初始化
            this.init()
        }
        val type = LogListType().type
        val json = getValue("DATA_LEARNINGLOG", "")
        var list: List<LogBean>? = null
        if (!TextUtils.isEmpty(json)) {
            list = Gson().fromJson<List<LogBean>>(json, type)
        }
        if (list == null) {
            list = ArrayList()
        } else if (list.size > 500) {
            // 只保留最近的400条
            list = list.subList(list.size - 400, list.size)
        }
        return list
    }

    /**
     * 存储埋点数据
     */
    fun saveLogs(list: List<LogBean>?) {
        // A null list is stored as an empty string, and loadLogs reads that back as an empty list.
        setValue("DATA_LEARNINGLOG", if (list != null) Gson().toJson(list) else "")
    }

    /**
     * 添加埋点数据
     *
     * @param level  日志等级
     * @param msg    日志内容
     */
    fun addLog(level: Int, msg: String) {
        val list = loadLogs() as MutableList<LogBean>
        val bean = LogBean(level, System.currentTimeMillis(), msg)
        list.add(bean)
        saveLogs(list)
    }

    class LogListType : TypeToken<List<LogBean>>()

}
