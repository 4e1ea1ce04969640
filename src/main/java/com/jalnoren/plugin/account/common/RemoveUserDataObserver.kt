/*
 * Clears local user data through AccountHelper.removeUserData on every outcome, whether a reply of
 * any kind or a stream error, so both paths end in the same state.
 */
package com.jalnoren.plugin.account.common

import com.jalnoren.bean.BaseRespBean
import rx.Observer

class RemoveUserDataObserver : Observer<Any?> {

    override fun onNext(`object`: Any?) {
        handleRemoveResponse(`object` as BaseRespBean<*>?)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        AccountHelper.removeUserData()
    }

    fun handleRemoveResponse(baseRespBean: BaseRespBean<*>?) {
        AccountHelper.removeUserData()
    }

}
