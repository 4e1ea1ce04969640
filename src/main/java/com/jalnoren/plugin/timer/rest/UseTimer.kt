/*
 * Keeps a per-account, per-day count of seconds spent in the app, saves it as JSON in shared
 * preferences, and uploads it every three minutes while the user is logged in and bound to the
 * small program. schedule starts a countdown of delay, pause cancels it, stores the elapsed
 * seconds and shrinks delay to the time left, and run reposts itself, then uploads. lastStartTime
 * is shared state: each save adds the seconds since it and moves it to now. Nothing happens unless
 * isEnabled is set before schedule.
 */
package com.jalnoren.plugin.timer.rest

import android.os.Handler
import android.text.TextUtils
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.timer.bean.RestBean
import com.jalnoren.plugin.timer.bean.UseTimeBean
import com.jalnoren.plugin.timer.pay.PayApi
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UseTimer: Handler(), Runnable {
    /**
     * 3 minutes, 180000 ms, the normal gap between uploads.
     */
    val defaultDelay = 3 * 60 * 1000L
    var lastStartTime = 0L
    /**
     * Time left before the next run; e.g. pausing 60 s after schedule turns 180000 into 120000, so
     * the next schedule fires after the remainder.
     */
    var delay = defaultDelay
    var isResting = false
    var isEnabled = false

    /**
     * 开始
     */
    fun schedule() {
        if (!isEnabled) {
            return
        }
        LogUtil.e("isLogin ${AccountPao.isLogin()} isBindingSmallprogram ${AccountPao.isBindingSmallprogram()}")
        if (AccountPao.isLogin() && AccountPao.isBindingSmallprogram()) {
            // Clears any pending run so repeated schedule calls never stack callbacks.
            removeCallbacksAndMessages(null)
            lastStartTime = System.currentTimeMillis()
            postDelayed(this, delay)
        }
    }

    /**
     * 暂停
     */
    fun pause() {
        // Runs before the isEnabled check, so pause always stops a pending run.
        removeCallbacksAndMessages(null)
        if (!isEnabled) {
            return
        }
        if (AccountPao.isLogin() && AccountPao.isBindingSmallprogram()) {
            delay -= (System.currentTimeMillis() - lastStartTime)
            LogUtil.e("startDelayeedTime $delay")
            // Clamps delay to 0..defaultDelay; pausing 200 s after start gives -20000, clamped to
            // 0, so the next schedule fires at once.
            if (delay > defaultDelay) {
                delay = defaultDelay
            } else if (delay < 0) {
                delay = 0
            }
            updateUseTime()
        }
    }

    /**
     * Returns today's total seconds after adding the current span.
     */
    private fun updateUseTime(): Long {
        var useTimeBean: UseTimeBean? = null
        // The key is per account; an empty or unparsable value leaves the bean null and starts a
        // fresh record.
        var json = SpUtil.getString("GAME_USE_TIME_${AccountPao.getAccount()}", "")
        if (!TextUtils.isEmpty(json)) {
            try {
                useTimeBean = Gson().fromJson<UseTimeBean>(json, UseTimeBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val curDate = DateUtil.getCurDate()
        if (useTimeBean == null) {
            useTimeBean = UseTimeBean().apply {
                date = curDate
                phone = AccountPao.getAccount()
            }
        } else if (useTimeBean.date != curDate) {
            useTimeBean.date = curDate
            useTimeBean.useTime = 0
        }

        // Integer division drops sub-second parts, e.g. 2999 ms adds 2 s, and the reset below
        // discards the leftover 999 ms.
        useTimeBean.useTime = useTimeBean.useTime + (System.currentTimeMillis() - lastStartTime) / 1000
        json = Gson().toJson(useTimeBean)
        SpUtil.putString("GAME_USE_TIME_${AccountPao.getAccount()}", json)
        lastStartTime = System.currentTimeMillis()

        return useTimeBean.useTime
    }

    override fun run() {
        // 登录并绑定成功
        if (AccountPao.isLogin() && AccountPao.isBindingSmallprogram()) {
            // Reposts first, so uploads repeat every three minutes, and restores any delay that
            // pause shortened.
            postDelayed(this, defaultDelay)
            delay = defaultDelay

            uploadUseTime()
        }
    }

    private fun uploadUseTime() {
        // Saves locally as well; nothing is sent when the total is zero.
        val useTime = updateUseTime()
        if (useTime <= 0) {
            return
        }

        val urlStr = PayApi.getBaseUrl() + "User/urestStatus"
        val postContent = JSONObject().apply {
            put("use_time", useTime)
            put("app_name", ApkUtil.getAppName())
        }
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            postContent.toString()
        )
        // Asynchronous; RestCallback receives the result.
        PayApi.getService().postRequest(urlStr, body).enqueue(RestCallback())
    }

    class RestCallback: retrofit2.Callback<BaseRespBean<List<RestBean>>> {
        override fun onResponse(call: Call<BaseRespBean<List<RestBean>>>, response: Response<BaseRespBean<List<RestBean>>>) {
            try {
                // Only a response the server accepted (HTTP success, status "1") clears the local
                // record; an error status, a refusal or a failure keeps it for the next upload.
                if (response.isSuccessful && response.body()?.isSuccess == true) {
                    SpUtil.putString("GAME_USE_TIME_${AccountPao.getAccount()}", "")
                }

                // A null body or an empty data list throws here and goes to the catch, leaving
                // isResting unchanged.
                val baseRespBean = response.body() as BaseRespBean<List<RestBean>>
                val restBean = baseRespBean.data[0]
                // isResting is only ever set to true in this code.
                if (restBean.is_rest() == "1") {
                    UseTimer.isResting = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Failure only logs; the stored record stays.
         */
        override fun onFailure(call: Call<BaseRespBean<List<RestBean>>>, t: Throwable) {
            t.printStackTrace()
        }

    }
}
