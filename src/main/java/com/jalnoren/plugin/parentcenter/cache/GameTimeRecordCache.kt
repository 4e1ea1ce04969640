/*
 * Records play sessions as GameTime entries in a JSON map under DATA_GAMETIMES, keyed by each
 * session's startTime. It also keeps a second map of AppCourseInfoBean, keyed by app_key, under
 * DATA_APP_COURSE_INFO, and both maps live in the "gt.b" store. currentGameTime holds the running
 * session: recordGameTime creates it on first use, stamps a start or end time and writes it back
 * under its startTime, so repeated calls update one entry. Loads return an empty map instead of
 * null, and saves replace the whole stored map.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean
import com.jalnoren.plugin.parentcenter.bean.GameTime
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 描述：游戏
 */
object GameTimeRecordCache : KeyChainCache("gt.b") {

    /**
     * recordGameTime compares its argument with 0 and 1. Any other value stamps no time but still
     * writes the current session.
     */
    private const val TYPE_START = 0
    private var TYPE_END = 1
    private var currentGameTime: GameTime? = null

    fun getTypeStart(): Int {
        return TYPE_START
    }

    fun getTypeEnd(): Int {
        return TYPE_END
    }

    fun setCurrentGameTime(gameTime: GameTime?) {
        currentGameTime = gameTime
    }

    fun getCurrentGameTime(): GameTime? = currentGameTime

    fun loadGameTimes(): Map<Long, GameTime> {
        val gameTimeMapType = GameTimeMapType().type
        // When App reports isOneRunBabyApp as false, the inherited init() runs before every read.
        if (!App.get().isOneRunBabyApp) {
            // 初始化
            this.init()
        }
        val json = getValue("DATA_GAMETIMES", "")
        var map: Map<Long, GameTime>? =
            json?.let {
                if (!TextUtils.isEmpty(it))
                    Gson().fromJson<Map<Long, GameTime>>(it, gameTimeMapType)
                else null
            }
        // Never returns null: missing or empty storage gives an empty LinkedHashMap, which callers
        // cast to MutableMap and fill.
        if (map == null) map = LinkedHashMap()
        return map
    }

    fun saveGameTimes(map: Map<Long, GameTime>?) {
        // A null map is stored as an empty string, and loadGameTimes reads that back as an empty
        // map.
        setValue("DATA_GAMETIMES", if (map != null) Gson().toJson(map) else "")
    }

    /**
     * 记录游戏时长
     */
    fun recordGameTime(type: Int) {
        val map = loadGameTimes() as MutableMap<Long, GameTime>
        // The session object persists across calls, so a start followed by an end updates the same
        // entry instead of adding a new one.
        if (currentGameTime == null) {
            createGameTime()
        }

        if (type == TYPE_START) {
            currentGameTime!!.addStartTime(System.currentTimeMillis())
        } else if (type == TYPE_END) {
            currentGameTime!!.addEndTime(System.currentTimeMillis())
        }

        val startTime = currentGameTime!!.startTime
        // 这里依赖GameTime存储多个结束时间，然后以startTime作为key进行存储。
        map[startTime] = currentGameTime!!
        saveGameTimes(map)
    }

    fun createGameTime() {
        LogUtil.d("pc", "创建游戏时长")
        currentGameTime = GameTime().apply {
            // startTime is set here at creation, and recordGameTime later reads it as the map key.
            startTime = System.currentTimeMillis()
            val appKey = App.get().packageName
            // 设置游戏包名
            this.appKey = appKey
            // 设置游戏中文名
            val appName = ApkUtil.getAppName()
            this.appName = appName
            val metaData = App.get().METADATA
            // 设置游戏的年龄段
            this.age = metaData.getInt("APP_AGE", 0).toString()
        }
    }

    /**
     * 移除指定开始时间的游戏时长记录
     */
    fun removeGameTimes(subTimes: List<Long>) {
        // An empty list returns before anything is loaded or written. Start times that are not in
        // the map are simply not removed.
        if (subTimes.isEmpty()) return
        val map = loadGameTimes() as MutableMap<Long, GameTime>
        for (startTime in subTimes) {
            map.remove(startTime)
        }
        saveGameTimes(map)
    }

    class GameTimeMapType : TypeToken<Map<Long, GameTime>>()

    fun getAppCourseInfo(appKey: String): AppCourseInfoBean? {
        return loadAppCourseInfos()[appKey]
    }

    /**
     * 获取游戏的学科对应信息
     */
    fun loadAppCourseInfos(): Map<String, AppCourseInfoBean> {
        val typeToken = AppCourseInfoMapType().type
        val json = getValue("DATA_APP_COURSE_INFO", "")
        var map =
            if (!TextUtils.isEmpty(json)) Gson().fromJson<Map<String, AppCourseInfoBean>>(
                json,
                typeToken
            )
            else null
        if (map == null) map = LinkedHashMap()
        return map
    }

    /**
     * 存储游戏的学科对应信息
     */
    fun saveAppCourseInfo(bean: AppCourseInfoBean?) {
        // A null bean is ignored; otherwise the bean replaces any stored entry with the same
        // app_key.
        bean?.let {
            val map = loadAppCourseInfos() as MutableMap<String, AppCourseInfoBean>
            val appKey = it.app_key
            map[appKey] = it
            setValue("DATA_APP_COURSE_INFO", if (map != null) Gson().toJson(map) else "")
        }
    }

    class AppCourseInfoMapType : TypeToken<Map<String, AppCourseInfoBean>>()

}
