/*
 * Shows a full-screen native ad from a NativeResponse, inflating a portrait or landscape layout
 * and sizing its children against the screen's units. Construction binds the ad's title,
 * description and image, records an impression and reports onCreate. It then starts a one-second
 * tick that drives the skip label. At five seconds, or when the skip label is tapped, dismiss
 * stops the ticking and reports onDismissed. Tapping the background forwards the click to the ad,
 * reports onClick, and reports onLeaveApp for ads that are not app downloads.
 */
package com.jalnoren.plugin.baidumobads.banner

import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.baidumobads.PluginBaiduMobAds
import com.jalnoren.plugin.baidumobads.R
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.util.LayoutUtil
import java.util.HashMap
import rx.functions.Func1

class OpenScreenView(context: Context, private var mOpenScreenCallback: IShowOpenScreenCallback?, private val mNativeData: NativeResponse)
    : RelativeLayout(context), View.OnClickListener {
    private var adImage      : AppCompatImageView? = null
    private var skipText     : TextView? = null
    private var titleText    : TextView? = null
    private var descText     : TextView? = null
    private var backgroundImage : AppCompatImageView? = null
    private var experienceImage : AppCompatImageView? = null
    /**
     * Ticks run from 0 to 5, so the label counts 5, 4, … 0, and the view is dismissed on tick 5.
     */
    private val skipSeconds = 5
    private var countdownHandler: CountdownHandler? = null
    private var rootView: View? = null
    /**
     * Created lazily by findViewCached and never used by the layout code itself.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // rootView must be assigned before initViews, because findView dereferences it with !!.
        // Views must be found before setListeners uses them.
        rootView = if (App.get().isScreenVertical) {
            View.inflate(context, R.layout.plugin_baidumobads_layout_open_screen_por, this)
        } else {
            View.inflate(context, R.layout.plugin_baidumobads_layout_open_screen_lan, this)
        }
        initViews()
        setListeners()
        initCountdown()
    }

    private fun initViews() {
        backgroundImage = findView(R.id.iv_bg)
        experienceImage = findView(R.id.iv_experience)
        adImage = findView(R.id.iv_ad)
        titleText = findView(R.id.tv_title)
        descText = findView(R.id.tv_des)
        skipText = findView(R.id.tv_timer)
        // This repeats the orientation check used for inflation, so the sizing routine matches the
        // inflated layout and its view ids.
        if (App.get().isScreenVertical) {
            layoutPortrait()
        } else {
            layoutLandscape()
        }

        titleText!!.text = mNativeData.title
        descText!!.text = mNativeData.desc
        val adImageUrl = mNativeData.imageUrl
        // With an empty URL nothing is loaded, and adImage keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(adImageUrl)) {
            Glide.with(App.get()).load(adImageUrl).into(adImage)
        }

        // The impression is recorded as soon as the view is built, not when it is attached or
        // shown.
        mNativeData.recordImpression(rootView)

        mOpenScreenCallback?.onCreate(PluginBaiduMobAds.NATIVE_OPENSCREEN_NAME)
    }

    private fun setListeners() {
        backgroundImage!!.setOnClickListener(this)
        skipText!!.setOnClickListener(this)
    }

    private fun initCountdown() {
        // Tick 0 sets the label text while it may still be hidden. Tick 1 makes it visible showing
        // 4, and tick 5 shows 0 and dismisses.
        countdownHandler = CountdownHandler(Func1 {
            if (it == 1) {
                skipText?.visibility = View.VISIBLE
            }
            skipText?.text = ((skipSeconds - it).toString() + "跳过")
            //countdown over, dismiss ad layout
            if (it >= skipSeconds) {
                dismiss()
            }
        })
    }

    override fun onClick(v: View) {
        // Reference equality tells the two clickable views apart. Other views never reach here,
        // because only these two get this listener.
        if (v === backgroundImage) {
            mOpenScreenCallback?.onClick(PluginBaiduMobAds.NATIVE_OPENSCREEN_NAME)
            mNativeData.handleClick(rootView)
            if (!mNativeData.isDownloadApp) {
                mOpenScreenCallback?.onLeaveApp(PluginBaiduMobAds.NATIVE_OPENSCREEN_NAME)
            }
        } else if (v === skipText) {
            // Removing both listeners stops a second tap from reporting onPass or a click after
            // skipping.
            backgroundImage?.setOnClickListener(null)
            skipText?.setOnClickListener(null)
            mOpenScreenCallback?.onPass(PluginBaiduMobAds.NATIVE_OPENSCREEN_NAME)
            dismiss()
        }
    }

    private fun layoutLandscape() {
        var bgWidth  = App.getPhoneConf().heightUnit
        // Integer arithmetic. For a heightUnit of 1080: 900 * 1080 / 1920 = 506.25, which
        // truncates to 506.
        var bgHeight = 900 * bgWidth  / 1920
        LayoutUtil.adapterView4RL(backgroundImage!!, bgWidth, bgHeight, 0f, 0f, 0f, 0f)
        // Scale from a 1920-unit design height. For a heightUnit of 1080, unit is 0.5625, so the
        // ad image is (888 * 0.5625).toInt() = 499 wide.
        var unit = App.getPhoneConf().heightUnit * 1f / 1920
        var adImageWidth = (888 * unit).toInt()
        var adImageHeight = (496 * unit).toInt()
        var adImageMarginRight = (234 * unit).toInt()
        var adImageMarginTop = (214 * unit).toInt()
        LayoutUtil.adapterView4RL(adImage!!, adImageWidth, adImageHeight, adImageMarginRight, adImageMarginTop, 0f, 0f)
        // This value serves both as the text-size base of the recommend label and as a margin of
        // descText below.
        var recommendMarginLeft = 20 * unit
        var recText = findView<TextView>(R.id.tv_recommend)
        // Sizes are truncated before being tripled. With unit 0.5625, 11.25 becomes 11, giving 33.
        LayoutUtil.adapterTextSize(recText, recommendMarginLeft.toInt() * 3)
        LayoutUtil.adapterView4LL(recText, 0f, 0f, 88f, 222 * unit, 0f, 0f)

        var titleTextSize = (17 * unit).toInt()
        LayoutUtil.adapterTextSize(titleText!!, titleTextSize * 3)
        LayoutUtil.adapterView4LL(titleText!!, 0f, 0f, 88f, 40 * unit, 0f, 0f)

        var descTextSize = (10 * unit).toInt()
        descText!!.setLineSpacing(0f, 1.3f)
        LayoutUtil.adapterTextSize(descText!!, descTextSize * 3)
        LayoutUtil.adapterView4LL(descText!!, 475f, 100f, 88f, recommendMarginLeft, 0f, 0f)

        var experienceImageWidth = (328 * unit).toInt()
        var experienceImageHeight = (148 * unit).toInt()
        LayoutUtil.adapterView4LL(experienceImage!!, experienceImageWidth, experienceImageHeight, 72f, 40 * unit, 0f, 0f)
    }

    private fun layoutPortrait() {
        var bgWidth  = App.getPhoneConf().widthUnit.toFloat()
        var unit = App.getPhoneConf().heightUnit * 1f / 1920
        var bgHeight = 1800 * unit
        // The background is 1520 units wide, wider than the screen, so equal negative side margins
        // center it. With a widthUnit of 1080 and unit 1, each margin is -220.
        var bgMarginLeft = -(1520 * unit - bgWidth) / 2
        LayoutUtil.adapterView4RL(backgroundImage!!, 1520 * unit, bgHeight, bgMarginLeft, 0f, bgMarginLeft, 0f)

        var adTipImage = findView<ImageView>(R.id.iv_adtip)
        LayoutUtil.adapterView4RL(adTipImage, 120 * unit, 44 * unit, 0f, 1634 * unit, 22 * unit, 0f)

        LayoutUtil.adapterView4RL(adImage!!, 875 * unit, 491 * unit, 0f, 690 * unit, 0f, 0f)

        var descLayout = findView<RelativeLayout>(R.id.rl_des)
        LayoutUtil.adapterView4RL(descLayout, bgWidth, 400 * unit, 0f, 250 * unit, 0f, 0f)
        var recText = findView<TextView>(R.id.tv_recommend)
        LayoutUtil.adapterTextSize(recText, (24 * unit).toInt() * 3)
        LayoutUtil.adapterView4RL(recText, bgWidth, 90 * unit)

        LayoutUtil.adapterTextSize(titleText!!, (20 * unit).toInt() * 3)
        LayoutUtil.adapterView4RL(titleText!!, bgWidth, 70 * unit, 0f, 154 * unit, 0f, 0f)

        // The line spacing multiplier is a fixed 1.3, as in the landscape layout.
        descText!!.setLineSpacing(0f, 1.3f)
        LayoutUtil.adapterTextSize(descText!!, (10 * unit).toInt() * 3)
        LayoutUtil.adapterView4RL(descText!!, 494 * unit, 100 * unit, 0f, 252 * unit,0f, 0f)
        LayoutUtil.adapterView4RL(experienceImage!!, 482 * unit, 172 * unit, 0f, 1310 * unit,0f, 0f)
    }

    /**
     * reset cancels the tick that is already queued and drops the handler's callback. Nulling
     * mOpenScreenCallback makes any later dismiss report nothing.
     */
    private fun dismiss() {
        countdownHandler?.reset()
        countdownHandler = null
        mOpenScreenCallback?.onDismissed("")
        mOpenScreenCallback = null
    }

    /**
     * The cast is unchecked, so a wrong T fails where the result is used. Calling this before
     * inflation throws on rootView!!.
     */
    private fun <T : View> findView(resId: Int): T {
        return rootView!!.findViewById<View>(resId) as T
    }

    /**
     * Looks views up on this view, not on rootView. A null result is stored, but it is looked up
     * again on every call, since a null entry reads as a miss.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view
    }

    /**
     * Empties the map but keeps it allocated, so later lookups repopulate it.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    // Ticks once per second, passing the elapsed seconds (starting at 0) to the callback
    private class CountdownHandler(private var callback: Func1<Int, Any?>?) : Handler() {
        private val messageWhat = 1
        private val intervalMillis: Long = 1000
        /**
         * Starts at -1 so the first increment reports 0.
         */
        private var elapsedSeconds = -1

        init {
            // Ticking starts when the handler is constructed, on the Looper of the constructing
            // thread.
            start()
        }

        fun setCallback(callback: Func1<Int, Any?>?) {
            this.callback = callback
        }

        fun getCallback(): Func1<Int, Any?>? {
            return callback
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg?.what == messageWhat) {
                elapsedSeconds++
                sendEmptyMessageDelayed(messageWhat, intervalMillis)
                // The callback runs after the next tick is queued, so a reset from inside the
                // callback, as dismiss does, can still cancel that tick.
                callback?.call(elapsedSeconds)
            }
        }

        fun start() {
            sendEmptyMessage(messageWhat)
        }

        /**
         * Keeps the count and callback, so a later start continues the count.
         */
        fun stop() {
            removeMessages(messageWhat)
        }

        fun reset() {
            removeMessages(messageWhat)
            callback = null
            // Returning to -1 means a later start reports 0 again, though a null callback then
            // receives nothing.
            elapsedSeconds = -1
        }
    }
}
