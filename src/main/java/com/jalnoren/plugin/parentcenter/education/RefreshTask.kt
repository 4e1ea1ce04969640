package com.jalnoren.plugin.parentcenter.education

import com.jalnoren.plugin.parentcenter.cache.GameTimeCache2
import com.jalnoren.plugin.parentcenter.cache.LogCache
import java.util.TimerTask

/**
 * 刷新任务
 */
class RefreshTask internal constructor() : TimerTask() {
    override fun run() {
        LogCache.clear()
        GameTimeCache2.clear()
        AbilityUploader.reportAppExit(false)
    }
}
