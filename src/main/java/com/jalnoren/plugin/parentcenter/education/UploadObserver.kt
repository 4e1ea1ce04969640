/*
 * Observes the submission of recorded game times: a successful response removes the submitted
 * record ids held in records from GameTimeRecordCache, and completion or error resets
 * AbilityUploader.uploading, so the flag clears however the call ends.
 */
package com.jalnoren.plugin.parentcenter.education

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.cache.GameTimeRecordCache
import com.jalnoren.utils.LogUtil
import com.google.gson.Gson
import rx.Observer
import java.util.concurrent.atomic.AtomicReference

/**
 * 上传量化表的监听者
 */
class UploadObserver internal constructor(private val records: AtomicReference<MutableList<Long>?>) : Observer<BaseRespBean<*>> {

    override fun onNext(response: BaseRespBean<*>) {
        handleResponse(response)
    }

    fun handleResponse(response: BaseRespBean<*>) {
        LogUtil.e("pc", "量化表数据提交成功" + Gson().toJson(response))
        if (response.isSuccess) {
            // records must hold a non-null list by now; an unsuccessful response leaves the
            // records cached.
            GameTimeRecordCache.removeGameTimes(records.get()!!)
        }
    }

    override fun onCompleted() {
        LogUtil.e("pc", "量化表数据提交完成")
        AbilityUploader.uploading = false
    }

    override fun onError(e: Throwable) {
        LogUtil.e("pc", "量化表数据提交失败" + e.message)
        AbilityUploader.uploading = false
    }
}
