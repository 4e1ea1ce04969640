/*
 * Stores the login info returned by a save request and resets the PC_Updateinfo flag to "0". A
 * failed or null reply does nothing, and so does a stream error.
 */
package com.jalnoren.plugin.account.common

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.account.bean.LoginInfoBean
import com.jalnoren.utils.PCKeyChainUtils
import rx.Observer

class SaveLoginInfoObserver : Observer<Any?> {
    override fun onCompleted() {}
    override fun onError(e: Throwable?) {}
    override fun onNext(`object`: Any?) {
        handleSaveResponse(`object` as BaseRespBean<List<LoginInfoBean>>?)
    }

    fun handleSaveResponse(baseRespBean: BaseRespBean<List<LoginInfoBean>>?) {
        // Only the first entry of the returned list is saved.
        if (baseRespBean != null && baseRespBean.isSuccess && baseRespBean.data != null) {
            AccountHelper.saveOrUpdateLoginInfo(baseRespBean.data!![0])
            PCKeyChainUtils.setKeyData("PC_Updateinfo", "0")
        }
    }
}
