/*
 * Accumulates play time in seconds per package and saves it as a JSON map under
 * "DATA_TOTAL_GAMETIMES" in the KeyChainCache named "gtt.b". startTiming stamps a start time, and
 * stopTiming turns the elapsed time into whole seconds and adds it to the bean for
 * App.get().packName. It then reloads the map from storage, puts the bean back and saves the whole
 * map. gameTotalTimes is an in-memory copy shared by the getters, the loader and the timer, and
 * getGameTimeBean fills it lazily.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean
import com.jalnoren.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GameTimeCache : KeyChainCache("gtt.b") {
    /**
     * A named subclass keeps the generic map type available to Gson at runtime.
     */
    class GameTimeMapType : TypeToken<Map<String, AppGameTotalTimeBean>>()

    /**
     * Null means not loaded or nothing stored; getGameTimeBean and stopTiming replace null with an
     * empty map.
     */
    private var gameTotalTimes: MutableMap<String, AppGameTotalTimeBean>? = null

    //调试倍率
    var debugMultiplier = 10

    //计时
    var startTime = 0L


    fun setGameTotalTimes(gameTotalTimes: MutableMap<String, AppGameTotalTimeBean>?) {
        this.gameTotalTimes = gameTotalTimes
    }

    fun getGameTotalTimes(): MutableMap<String, AppGameTotalTimeBean>? {
        return gameTotalTimes
    }


    /**
     * Overwrites the in-memory map with the stored one, or with null when the stored string is
     * empty, dropping any entries that were never saved.
     */
    fun loadGameTotalTimes(): Map<String, AppGameTotalTimeBean>? {
        LogUtil.e("initGameTotalTime")
        val type = GameTimeMapType().type
        val json = getValue("DATA_TOTAL_GAMETIMES", "")
        gameTotalTimes = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
        return gameTotalTimes
    }

    fun saveGameTotalTimes(gameTotalTimes: Map<String, AppGameTotalTimeBean>?) {
        // Null stores "", which loadGameTotalTimes reads back as null.
        setValue("DATA_TOTAL_GAMETIMES", if (gameTotalTimes != null) Gson().toJson(gameTotalTimes) else "")
    }


    /**
     * 开始计时
     */
    fun startTiming() {
        startTime = System.currentTimeMillis()
    }

    /**
     * 停止计时，并累加数据保存
     */
    fun stopTiming() {
        // Zero means startTiming has not run since the last stop.
        if (startTime == 0L) return
        // Integer division drops the remainder, so 2,999 ms counts as 2 seconds.
        var l = (System.currentTimeMillis() - startTime) / 1000
        if (App.get().debug) {
            // In debug builds the time is multiplied by debugMultiplier, so 30 real seconds count as 300 with
            // the default of 10.
            l *= debugMultiplier
        }
        // A package with no entry yet starts from a fresh bean tagged with its package name.
        val bean: AppGameTotalTimeBean = getGameTimeBean(App.get().packName) ?: AppGameTotalTimeBean().also { it.packageName = App.get().packName }
        bean.gameTime += l
        // 确保使用最新的数据
        init()
        loadGameTotalTimes()

        // 缓存为null时初始化为空Map
        if (gameTotalTimes == null) {
            gameTotalTimes = mutableMapOf<String, AppGameTotalTimeBean>()
        }

        gameTotalTimes!!.put(App.get().packName, bean)

        saveGameTotalTimes(gameTotalTimes)
        // Resetting turns a repeated stop into a no-op until startTiming runs again.
        startTime = 0L
    }

    /**
     * 获取单个游戏的计时
     */
    fun getGameTimeBean(packName: String): AppGameTotalTimeBean? {
        if (gameTotalTimes == null) {
            loadGameTotalTimes()
            // 仍然为null时初始化为空Map
            if (gameTotalTimes == null) {
                gameTotalTimes = mutableMapOf<String, AppGameTotalTimeBean>()
            }
        }
        // The !! holds because the branch above never leaves the map null.
        return gameTotalTimes!!.get(packName)
    }



}
