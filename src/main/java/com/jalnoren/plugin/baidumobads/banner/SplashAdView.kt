/*
 * Inflates the splash-ad layout into the supplied root and exposes the ad mount container as
 * adRootView. It also drives a skip button from a one-second countdown. startCountdown waits one
 * second, shows the timer text and starts a CountdownHandler: each tick rewrites the text, and the
 * finish discards the handler. Tapping the skip button stops the countdown and reports onPass,
 * then onDismissed, to the listener. findCachedView looks up views under the inflated content once
 * and reuses them until clearViewCache.
 */
package com.jalnoren.plugin.baidumobads.banner

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.baidumobads.PluginBaiduMobAds
import com.jalnoren.plugin.baidumobads.R
import com.jalnoren.utils.UIUtil

/**
 * 开屏广告视图
 *
 * 布局中 R.id.rl_ad 为广告挂载容器，R.id.tv_timer 为跳过按钮。
 *
 * @param listener 广告状态回调
 */
internal class SplashAdView(
    context: Context,
    rootView: ViewGroup,
    private var listener: IShowOpenScreenCallback?,
) : RelativeLayout(context) {

    /**
     * With a non-null root, View.inflate attaches the layout to that root and returns the root
     * itself, so this ends up holding rootView.
     */
    private var contentView: View? = null

    /** 广告挂载容器 */
    var adRootView: ViewGroup? = null
        private set

    private var timerView: TextView? = null
    private var countdown: CountdownHandler? = null

    // --------------- View Cache ---------------
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initViews(rootView)
    }

    /** 开始跳过按钮倒计时 */
    fun startCountdown() {
        countdown = CountdownHandler(object : CountdownListener {
            override fun onTick(remaining: Int) {
                UIUtil.postTaskSafely(Runnable {
                    // Ticks arrive as 4, 3, 2, 1, 0, so the text counts down from 4跳过 to 0跳过.
                    timerView?.text = "${remaining}跳过"
                })
            }

            override fun onFinish() {
                // This only stops and drops the handler; the screen callback is not notified when
                // the countdown runs out.
                releaseCountdown()
            }
        })
        UIUtil.postTaskDelay(Runnable {
            timerView?.visibility = VISIBLE
            countdown?.start()
        }, 1000)

    }

    private fun initViews(rootView: ViewGroup) {
        contentView = View.inflate(
            App.get(), R.layout.plugin_baidumobads_startupre, rootView,
        )
        contentView!!.apply {
            timerView = findViewById(R.id.tv_timer)
            timerView?.run {
                // Stopping the countdown first prevents further text updates, and clearing the
                // click listener means repeated taps report onPass and onDismissed only once.
                setOnClickListener {
                    releaseCountdown()
                    timerView?.setOnClickListener(null)
                    listener?.onPass(PluginBaiduMobAds.BAIDU_OPPEN_SCREEN_TYPE)
                    listener?.onDismissed(PluginBaiduMobAds.BAIDU_OPPEN_SCREEN_TYPE)
                }
            }
            adRootView = rootView.findViewById(R.id.rl_ad)
        }
    }

    private fun releaseCountdown() {
        countdown?.reset()
        countdown = null
    }

    // ============================================
    // View Cache
    // ============================================

    /** 缓存的 findViewById */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: run {
            viewCache = HashMap()
            viewCache!!
        }
        // A cached null looks the same as a missing entry, so an id that was not found is looked
        // up again on every call.
        var view = cache[id]
        if (view == null) {
            view = contentView?.findViewById(id)
            cache[id] = view
        }
        return view
    }

    /** 清除缓存 */
    fun clearViewCache() {
        viewCache?.clear()
    }

    // ============================================
    // 定时器
    // ============================================

    /** 倒计时状态回调 */
    interface CountdownListener {
        fun onTick(remainingSeconds: Int)
        fun onFinish()
    }

    /** 开屏倒计时定时器，每秒递减 */
    class CountdownHandler(
        listener: CountdownListener,
    ) : Handler(), Runnable {

        private var listener: CountdownListener? = listener

        /** 倒计时起始值（秒） */
        private val totalSeconds: Int = 4

        private var remaining: Int = 0

        fun start() {
            reset()
            post(this)
        }

        fun reset() {
            removeCallbacksAndMessages(null)
            remaining = totalSeconds
        }

        override fun run() {
            // Reposting before the check keeps the one-second cadence; on finish, the reset calls
            // that follow remove this pending post, which ends the loop one second after the tick
            // for 0.
            postDelayed(this, 1000)
            if (remaining < 0) {
                listener?.onFinish()
                reset()
            } else {
                listener?.onTick(remaining)
            }
            remaining--
        }
    }
}
