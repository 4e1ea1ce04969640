/*
 * Handles the reply to a login-status check. Code "0" marks login as expired and logs out. Code
 * "1" stores the returned login info. Any other code, a failed or null reply, or a stream error
 * schedules AccountHelper.checkUser again with retryCount + 1, after a delay that grows with
 * retryCount.
 */
package com.jalnoren.plugin.account.common

import android.os.Handler
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.account.bean.LoginInfoBean
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.PCKeyChainUtils
import rx.Observer

/**
 * 描述:登录信息校验，请求失败或结果无法识别时按次数递增延迟重试
 */
class LoginCheckObserver(private val retryCount: Int) : Observer<Any?> {

    override fun onNext(`object`: Any?) {
        handleLoginResponse(`object` as BaseRespBean<List<LoginInfoBean>?>?)
    }

    override fun onCompleted() {}
    override fun onError(e: Throwable?) {
        // The delay is CHECKUSER_DELAYED times the current count: count 3 waits three units and
        // the next check runs with count 4, while count 0 posts with no delay.
        Handler().postDelayed({ AccountHelper.checkUser(retryCount + 1) }, AccountHelper.CHECKUSER_DELAYED * retryCount)
    }

    fun handleLoginResponse(baseRespBean: BaseRespBean<List<LoginInfoBean>?>?) {
        if (baseRespBean != null && baseRespBean.isSuccess && baseRespBean.data != null) {
            LogUtil.e("code " + baseRespBean.data!![0].code + " info " + baseRespBean.info)
            // Only the first entry's code decides, and both known codes return early so no retry
            // is posted.
            when (baseRespBean.data!![0].code) {
                "0" -> {
                    PCKeyChainUtils.setKeyData("LOGIN_HAS_EXPIRED", "1")
                    AccountHelper.loginOutAndRemoveData()
                    return
                }
                "1" -> {
                    AccountHelper.saveOrUpdateLoginInfo(baseRespBean.data!![0])
                    return
                }
            }
        }
        Handler().postDelayed({ AccountHelper.checkUser(retryCount + 1) }, AccountHelper.CHECKUSER_DELAYED * retryCount)
    }

}
