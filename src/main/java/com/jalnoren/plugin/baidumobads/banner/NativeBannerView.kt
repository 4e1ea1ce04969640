/*
 * Shows a self-refreshing Baidu native banner inside a RelativeLayout. The inflated layout stays
 * invisible until an ad is shown. The RefreshTimer starts ticking as soon as it is built, so the
 * first request goes out at once and another every 30 ticks. A loaded response is drawn in one of
 * three styles: big image, icon with text, or text only, falling back to a simpler one when an
 * image is unusable. Each request, error, exposure, click and leave-app event goes to the
 * IBannerCallback under sourceName. Detaching from the window cancels the timer for good.
 */
package com.jalnoren.plugin.baidumobads.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.app.App
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.baidumobads.R
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.baidu.mobads.AdView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

/**
 * 百度原生banner
 */
class NativeBannerView(context: Context, appId: String, adUnitId: String, iBannerCallback: IBannerCallback) :
    RelativeLayout(context) {
    /**
     * 自动刷新定时器
     */
    private var refreshTimer: RefreshTimer? = null
    /**
     * Passed as the source label in every IBannerCallback call.
     */
    private val sourceName = "百度原生banner"
    /** 根布局  */
    private var rootLayout: RelativeLayout? = null
    /** 大图 */
    private var bigImage: ImageView? = null
    /** 图标 */
    private var icon: ImageView? = null
    /** 标题 */
    private var titleView: TextView? = null
    /** 介绍 */
    private var descView: TextView? = null
    /**
     * The inflated layout root, which is also the view handed to the SDK's handleClick and
     * recordImpression.
     */
    private var container: View? = null
    private var appId = ""
    private var adUnitId = ""
    private var callback: IBannerCallback? = null



    init {
        // 加载plugin_baidumobads_layout_native_banner布局
        container = inflate(context, R.layout.plugin_baidumobads_layout_native_banner, this)
        // Kept hidden so an empty banner is never visible before showAdView runs.
        container!!.visibility = View.INVISIBLE
        this.appId = appId
        this.adUnitId = adUnitId
        callback = iBannerCallback
        initViews()
        // Built last, after the fields and views are set, because the RefreshTimer constructor
        // starts ticking and the first tick calls requestAd.
        refreshTimer = RefreshTimer(Runnable { requestAd() })
    }

    /**
     * 关闭自动刷新
     */
    fun stopRefresh() {
        // Does nothing once onDetachedFromWindow has cleared the timer.
        if (refreshTimer != null) {
            refreshTimer!!.stop()
        }
    }

    /**
     * 开启自动刷新
     */
    fun startRefresh() {
        if (refreshTimer != null) {
            refreshTimer!!.start()
        }
    }

    /**
     * 控件初始化
     */
    private fun initViews() {
        rootLayout = findViewById<View>(R.id.rl_main) as RelativeLayout?
        bigImage = findViewById<View>(R.id.iv_big_image) as ImageView?
        icon = findViewById<View>(R.id.iv_icon) as ImageView?
        titleView = findViewById<View>(R.id.tv_title) as TextView?
        descView = findViewById<View>(R.id.tv_des) as TextView?
    }

    /**
     * Cancelling drops the timer's task, and nulling the field makes later startRefresh calls
     * no-ops.
     */
    public override fun onDetachedFromWindow() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }
        super.onDetachedFromWindow()
    }

    /**
     * 请求
     */
    private fun requestAd() {
        // onRequest is reported on every tick-driven request, before the SDK is called.
        if (callback != null) {
            callback!!.onRequest(sourceName)
        }
        // The app id is applied again before each request rather than once.
        AdView.setAppSid(getContext(), appId)
        // The SDK gets the app's main activity, not this view's context.
        val baiduNative = BaiduNative(App.get().mainActivity, adUnitId,
                object : BaiduNative.BaiduNativeNetworkListener {
                    override fun onNativeFail(nativeErrorCode: NativeErrorCode) {
                        if (callback != null) {
                            callback!!.onError(sourceName, nativeErrorCode.toString())
                        }
                    }

                    override fun onNativeLoad(list: List<NativeResponse>?) {
                        // A null or empty result ends the request with no further callback.
                        if (list == null || list.isEmpty()) {
                            return
                        }
                        // Only the first response is used, starting with the big-image style.
                        renderAd(list[0], true)
                    }
                })
        val mRequestParameters = RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build()
        baiduNative.makeRequest(mRequestParameters)
    }

    /**
     * 设置广告
     * @param nr            一个广告
     * @param useBigPicture 是否使用大图 true为使用
     */
    private fun renderAd(nr: NativeResponse, useBigPicture: Boolean) {
        // Style order is big image (only while useBigPicture is true), then icon with text, then
        // text only.
        if (!TextUtils.isEmpty(nr.imageUrl) && useBigPicture) {
            bigImage?.visibility = View.VISIBLE
            icon?.visibility = View.GONE
            titleView?.visibility = View.GONE
            descView?.visibility = View.GONE
            Glide.with(App.get()).load(nr.imageUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                // The ratio uses integer division: 600x100 gives 6 and is accepted, 650x100 also
                // gives 6, and 590x100 gives 5, so it drops to the icon style.
                override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>) {
                    // 大图宽高比须为6，否则改用小图样式
                    if (bitmap != null && bitmap.width / bitmap.height == 6) {
                        bigImage?.setImageBitmap(bitmap)
                        showAdView(nr)
                    } else {
                        // With useBigPicture false, the retry skips the big-image branch.
                        renderAd(nr, false)
                    }
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    // 大图加载失败时改用小图样式
                    renderAd(nr, false)
                }
            })
        } else if (!TextUtils.isEmpty(nr.iconUrl)) {
            bigImage?.visibility = View.GONE
            icon?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            descView?.visibility = View.VISIBLE
            Glide.with(App.get()).load(nr.iconUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    // The icon style is shown whether or not the bitmap arrived.
                    if (bitmap != null && icon != null) {
                        icon!!.setImageBitmap(bitmap)
                    } else {
                        icon!!.visibility = View.GONE
                    }
                    showAdView(nr)
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    // 图标加载失败时只展示标题和介绍
                    icon?.visibility = View.GONE
                    showAdView(nr)
                }
            })
            // The text is set right away, before the icon load finishes.
            titleView?.text = nr.title
            descView?.text = nr.desc
        } else {
            // Text only is used when there are no images, and only if both title and desc are
            // present.
            if (!TextUtils.isEmpty(nr.title) && !TextUtils.isEmpty(nr.desc)) {
                bigImage?.visibility = View.GONE
                icon?.visibility = View.GONE
                titleView?.visibility = View.VISIBLE
                descView?.visibility = View.VISIBLE
                titleView?.text = nr.title
                descView?.text = nr.desc
                showAdView(nr)
            } else {
                // Returning here leaves the container hidden and attaches no click listener.
                if (callback != null) {
                    callback!!.onError(sourceName, "广告素材数据为空")
                }
                return
            }
        }
        // 打开广告页时跳转app或者下载app
        rootLayout!!.setOnClickListener {
            if (callback != null) {
                callback!!.onClick(sourceName)
            }
            nr.handleClick(container)
            // onLeaveApp is reported only for ads that are not app downloads.
            if (!nr.isDownloadApp) {
                if (callback != null) {
                    callback!!.onLeaveApp(sourceName)
                }
            }
        }
    }

    /**
     * 广告展示
     * @param nr 广告数据
     */
    private fun showAdView(nr: NativeResponse) {
        // The exposure is counted only after the container is made visible.
        container?.visibility = View.VISIBLE
        nr.recordImpression(container)
        if (callback != null) {
            callback!!.onExposure(sourceName)
        }
    }

    /**
     * 通过Handler实现的定时器，每秒滴答一次，每30次滴答执行一次任务
     */
    class RefreshTimer(runnable: Runnable) :
        Handler() {
        /**
         * Message code that marks tick messages, so stop can remove just these.
         */
        private var messageWhat = 0
        /** 触发任务所需的滴答数  */
        private val maxTicks: Long = 30
        /** 滴答统计  */
        private var tickCount = maxTicks
        /**
         * Set to null by cancel so no later tick can run it.
         */
        private var task: Runnable? = runnable


        /**
         * Trace: tickCount starts at 30, so tick 0 runs the task and leaves the count at 1. Ticks
         * 1 to 29 bring it to 30, and tick 30 runs the task again, giving one run every 30
         * seconds.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (null != msg && msg.what == messageWhat) {
                // The next tick is queued before the task runs, so ticking goes on whatever the
                // task does.
                sendEmptyMessageDelayed(messageWhat, 1000)
                // 如果达到指定滴答数量，调用任务
                if (tickCount >= maxTicks) {
                    tickCount = 0
                    task?.run()
                }
                tickCount++
            }
        }

        /**
         * 开启自动刷新
         */
        fun start() {
            sendEmptyMessage(messageWhat)
        }

        /**
         * 停止自动刷新
         */
        fun stop() {
            // Removes the pending tick and keeps the count as it is, so after start the next run
            // comes when the count reaches 30.
            removeMessages(messageWhat)
        }

        /**
         * 取消
         */
        fun cancel() {
            stop()
            task = null
        }

        /**
         * 构造时即开始计时
         */
        init {
            start()
        }
    }
}
