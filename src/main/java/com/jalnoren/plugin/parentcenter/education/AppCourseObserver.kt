/*
 * Receives the app-course lookup response from an Rx call and caches its first entry, stamped with
 * the current time, through GameTimeRecordCache; completion and errors are only logged.
 */
package com.jalnoren.plugin.parentcenter.education

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean
import com.jalnoren.plugin.parentcenter.cache.GameTimeRecordCache
import com.jalnoren.utils.LogUtil
import rx.Observer

class AppCourseObserver internal constructor() : Observer<BaseRespBean<List<AppCourseInfoBean>>> {
    override fun onCompleted() {
        LogUtil.d("获取app 属于哪个量化表及年龄 onCompleted")
    }

    override fun onError(e: Throwable) {
        LogUtil.d("获取app 属于哪个量化表及年龄 onError" + e.toString())
    }

    override fun onNext(response: BaseRespBean<List<AppCourseInfoBean>>?) {
        handleResponse(response)
    }

    fun handleResponse(response: BaseRespBean<List<AppCourseInfoBean>>?) {
        // A null, unsuccessful or empty response leaves the cache untouched; only element 0 is
        // used, and a null first element is skipped.
        if (response != null && response.isSuccess && !response.data.isEmpty()) {
            response.data[0]?.apply {
                // 记录更新时间
                setUpdateTime(System.currentTimeMillis())
                GameTimeRecordCache.saveAppCourseInfo(this)
            }
        }
    }
}
