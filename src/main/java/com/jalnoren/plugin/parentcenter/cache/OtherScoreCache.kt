package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.OtherScoreBean
import com.google.gson.Gson

/**
 * Scores are kept in memory in cachedScores and persisted as JSON under "DATA_OTHERSCORE".
 */
object OtherScoreCache : KeyChainCache("os.b") {

    private var cachedScores: MutableList<OtherScoreBean>? = null

    /**
     * Returns the in-memory list as is, without reading storage, so it is null until loadScores() or a
     * setter has run.
     */
    fun getCachedScores(): MutableList<OtherScoreBean>? = cachedScores

    fun setCachedScores(scores: MutableList<OtherScoreBean>?) {
        cachedScores = scores
    }

    fun loadScores(): MutableList<OtherScoreBean> {
        if (!App.get().isOneRunBabyApp) {
            init()
        }
        // A TypeToken subclass keeps the generic element type, so Gson builds OtherScoreBean
        // items.
        val type = OtherScoreTypeToken().type
        val json = getValue("DATA_OTHERSCORE", "")
        cachedScores = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
        // An empty or absent value gives an empty list, so the return below never sees null.
        if (cachedScores == null) {
            cachedScores = mutableListOf()
        } else if ((cachedScores?.size ?: 0) > 300) {
            // 只保留最近的200条记录
            val startIndex = (cachedScores?.size ?: 0) - 200
            val endIndex = cachedScores?.size ?: 0
            cachedScores = cachedScores?.subList(startIndex, endIndex)
        }
        return cachedScores!!
    }

    fun saveScores(scores: MutableList<OtherScoreBean>?) {
        cachedScores = scores
        // A null list is stored as an empty string, which loadScores() reads back as an empty list.
        setValue("DATA_OTHERSCORE", if (scores != null) Gson().toJson(scores) else "")
    }

    fun recordScore(appName: String, time: Long) {
        // Filling the cache first means the new score is appended to stored history, not to an
        // empty list.
        if (cachedScores == null) {
            loadScores()
        }
        val score = OtherScoreBean().apply {
            updateTime = System.currentTimeMillis()
            packName = appName
            this.time = time
        }
        // The whole list is rewritten on every record.
        cachedScores!!.add(score)
        saveScores(cachedScores)
    }
}
