/*
 * Finishes a logout request. Any reply clears local user data and closes the loading dialog held
 * in dialogRef. A stream error only shows a network toast and closes the dialog, leaving user data
 * in place.
 */
package com.jalnoren.plugin.account.common

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.account.privacy.LoadingDialog
import com.jalnoren.utils.ToastUtil
import java.util.concurrent.atomic.AtomicReference
import rx.Observer

class LogoutObserver(private val dialogRef: AtomicReference<LoadingDialog?>) : Observer<Any?> {

    override fun onNext(`object`: Any?) {
        handleLogoutResponse(`object` as BaseRespBean<*>?)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        ToastUtil.showToastShort("网络异常，请检查网络。")
        try {
            dialogRef.get()?.dismiss()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Data is cleared before the dialog is dismissed, and dismiss failures are caught so they do
     * not leave the observer.
     */
    fun handleLogoutResponse(baseRespBean: BaseRespBean<*>?) {
        AccountHelper.removeUserData()
        try {
            dialogRef.get()?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
