/*
 * Timer task that clears LogCache and GameTimeRecordCache, then calls
 * AbilityUploader.reportAppExit(false), in that order on each run.
 */
package com.jalnoren.plugin.parentcenter.education

import com.jalnoren.plugin.parentcenter.cache.GameTimeRecordCache
import com.jalnoren.plugin.parentcenter.cache.LogCache
import java.util.TimerTask

/**
 * 刷新任务
 */
class RefreshTask internal constructor() : TimerTask() {
    override fun run() {
        LogCache.clear()
        GameTimeRecordCache.clear()
        AbilityUploader.reportAppExit(false)
    }
}
