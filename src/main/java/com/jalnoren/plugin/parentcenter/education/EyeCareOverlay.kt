/*
 * Lays a full-screen tinted ImageView over the main activity while the PC_Eyecarerest setting is
 * "1". Its color comes from the stored mode and its alpha from the hour of day. updateOverlay
 * creates or restyles the view and then posts RefreshTask on it. RefreshTask recomputes the alpha
 * shortly after the next full hour and posts itself again, so the refresh repeats hourly until
 * cancelRefresh removes the pending run.
 */
package com.jalnoren.plugin.parentcenter.education

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.account.common.AccountHelper
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.PCKeyChainUtils
import java.util.Calendar

@SuppressLint("StaticFieldLeak")
object EyeCareOverlay {

    /**
     * Shared by every method here; it holds the view last added to the main activity, or null
     * before the first update.
     */
    var overlayView: View? = null
    private var refreshTask: Runnable? = null
    val recommendedMode = "1"
    val outdoorMode = "2"
    val sleepingMode = "3"

    /**
     * Always resolves to the RefreshTask singleton, so each removeCallbacks call matches the
     * runnable that was posted earlier.
     */
    private val task: Runnable
        get() = refreshTask ?: RefreshTask.also { refreshTask = it }

    /** 设置护眼遮罩视图 */
    fun updateOverlay() {
        try {
            // Any stored value other than "1", including the default "0", hides an existing
            // overlay and returns before any refresh is scheduled.
            if ("1" != PCKeyChainUtils.getValues("PC_Eyecarerest", "0")) {
                overlayView?.visibility = View.GONE
                return
            }
            if (overlayView == null || overlayView!!.context !== App.get().mainActivity) {
                // The overlay is created once per Main and added over the whole activity content.
                // Later calls only restyle it; a new Main (the game started again) gets its own.
                overlayView?.removeCallbacks(task)
                overlayView = ImageView(App.get().mainActivity)
                overlayView!!.alpha = computeAlpha()
                overlayView!!.setBackgroundResource(getModeColor())
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                App.get().mainActivity.addContentView(overlayView, lp)
            } else {
                overlayView!!.alpha = computeAlpha()
                overlayView!!.setBackgroundResource(getModeColor())
            }
            if (overlayView!!.visibility == View.GONE) {
                overlayView!!.visibility = View.VISIBLE
            }
            scheduleRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getModeColor(): Int {
        val model = PCKeyChainUtils.getValues("PC_EyecareModel", "1")
        // When the mode is empty or no account is logged in, the recommended color is used
        // whatever mode is stored.
        if (TextUtils.isEmpty(model) || !AccountHelper.isLogin) {
            return R.color.color_eyecare_model_recommended
        }
        return when (model) {
            recommendedMode -> R.color.color_eyecare_model_recommended
            outdoorMode -> R.color.color_eyecare_model_outdoor
            sleepingMode -> R.color.color_eyecare_model_sleeping
            else -> R.color.color_eyecare_model_recommended
        }
    }

    /** 根据当前时间计算护眼模式透明度 */
    private fun computeAlpha(): Float {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // 5点时保持默认透明度30%
        var alpha = 0.3f
        // Hour 5 matches neither branch and keeps 0.3. Examples: hour 9 gives 0.0166 * 3 ≈ 0.05,
        // hour 15 gives ≈ 0.15, hour 19 gives 0.25, hour 23 gives 0.375, and hours 0 to 4 give
        // 0.4.
        when {
            hour >= 6 -> when {
                hour < 12 -> {
                    // 6点到12点，透明度从0%开始逐时递增
                    alpha = (0.0166f * (hour - 6) + 0.0f)
                }

                hour < 18 -> {
                    // 12点到18点，透明度从10%开始逐时递增
                    alpha = (0.0166f * (hour - 12) + 0.1f)
                }

                hour < 20 -> {
                    // 18点到20点，透明度从20%开始逐时递增
                    alpha = (0.05f * (hour - 18) + 0.2f)
                }

                hour < 24 -> {
                    // 20点到24点，透明度从30%开始逐时递增
                    alpha = (0.025f * (hour - 20) + 0.3f)
                }

                else -> alpha = 0.0f
            }

            hour in 0..4 -> {
                // 0点到5点，透明度为40%
                alpha = 0.4f
            }
        }
        LogUtil.e("护眼遮罩透明度 $alpha")
        return alpha
    }

    /** 安排在下一个整点前后重新计算透明度 */
    private fun scheduleRefresh() {
        try {
            overlayView?.removeCallbacks(task)
            val instance = Calendar.getInstance()
            instance.timeInMillis = System.currentTimeMillis()
            // 距离下一个整点的剩余分钟数换算成毫秒
            val delay = (60 - instance.get(Calendar.MINUTE)) * 60 * 1000L
            overlayView?.postDelayed(task, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 取消定时刷新 */
    fun cancelRefresh() {
        try {
            overlayView?.removeCallbacks(task)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private object RefreshTask : Runnable {
        override fun run() {
            try {
                // Acts on whatever overlayView holds when the task runs, so after updateOverlay
                // replaces the view, the new view is updated.
                overlayView?.setAlpha(computeAlpha())
                scheduleRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
