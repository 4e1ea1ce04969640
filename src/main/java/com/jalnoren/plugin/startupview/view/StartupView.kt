package com.jalnoren.plugin.startupview.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.common.AlignConstants
import com.jalnoren.plugin.startupview.common.CountdownTimer
import com.jalnoren.plugin.startupview.common.StatEvents
import com.jalnoren.plugin.startupview.ad.StartupAdManager
import com.jalnoren.plugin.startupview.ad.StartupViewController
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 负责展示logo和广告
 */
class StartupView(context: Context, startupSystem: StartupViewController) : RelativeLayout(context), View.OnClickListener {

    /**
     * Log tag used for the END_SPLASH warning and for click logging.
     */
    private val tag = "PluginStartupView"

    /**
     * View.inflate with a non-null root returns that root, so this holds this layout itself;
     * findView searches through it.
     */
    private var rootView: View?
    private var startupSystem: StartupViewController?

    private var adFrame: RelativeLayout? = null
    /**
     * Third-party splash container created by startupSystem; removeSplashView removes it from
     * adFrame before the rebuild.
     */
    private var container: ViewGroup? = null
    private var backgroundImage: ImageView? = null
    private var logoImage: ImageView? = null
    private var adTip: ImageView? = null
    private var channelLogo: ImageView? = null
    private var copyrightText: TextView? = null

    //计时器
    private var timer: CountdownTimer? = null

    init {
        this.startupSystem = startupSystem
        // The layout must be inflated before setupViews, because every findView call goes through
        // rootView.
        rootView = inflate(context, R.layout.plugin_startupre_main_activity, this)

        // bindClick must run after setupViews, since only setupViews assigns backgroundImage.
        setupViews()
        bindClick()
    }

    /**
     * 移除广告容器，重新展示logo和广告
     */
    fun removeSplashView() {
        UIUtil.postTaskSafely {
            // container is set only on a third-party pass, so on other rebuilds there is nothing
            // to detach.
            if (container != null) {
                adFrame?.removeView(container)
            }

            // The rebuild reads StartupAdManager again, so the screen can change branch, for
            // example from own ad to third-party splash.
            setupViews()
            bindClick()
        }
    }

    private fun setupViews() {
        // Ad state is reloaded first, because every branch below reads StartupAdManager.
        StartupAdManager.loadAd()

        adFrame = findView(R.id.iv_ad_frame)

        copyrightText = findView(R.id.tv_copyright)
        copyrightText!!.text = StartupAdManager.getCopyright()

        val isF3Enabled: Boolean = StartupAdManager.isF3Enabled()

        //F3版关闭广告，使用默认展示
        if (isF3Enabled || StartupAdManager.isOverseasChannel()
            || !StartupAdManager.hasAd()
            || !StartupAdManager.shouldPreloadImage()
        ) {
            // Default branch: F3, overseas, no ad or no preloaded image all fall back to the logo.
            StatEvents.reportMarketStatus()

            //展示logo
            setupLogo()
        } else {
            // 获取到广告
            if (StartupAdManager.isThirdPartyAd()) {
                //展示logo
                setupLogo()
            } else if (StartupAdManager.isAd()) {
                StatEvents.reportAdClick(false)
                adTip = findView(R.id.iv_ad_tip)
                adTip!!.setVisibility(View.VISIBLE)
                adTip!!.setImageResource(R.drawable.plugin_startupre_ad_tip)
            } else {
                StatEvents.reportAdShow(false)
                StartupAdManager.recordShowTime()
            }
            // Third-party splashes render into a container supplied by startupSystem; own ads
            // render their bitmap into iv_bg, which bindClick then makes clickable.
            if (StartupAdManager.isThirdPartyAd()) {
                container = startupSystem?.createAdContainer()
                adFrame!!.addView(container)
            } else {
                backgroundImage = findView(R.id.iv_bg)
                backgroundImage!!.setImageBitmap(StartupAdManager.getAdBitmap())
                backgroundImage!!.setVisibility(View.VISIBLE)
            }

        }

        // 非第三方广告使用倒计时
        if (!StartupAdManager.isThirdPartyAd()) {
            // 倒计时
            timer = CountdownTimer(object : CountdownTimer.OnTimeoutListener {
                override fun onTimeout() {
                    LogUtil.w(tag, "END_SPLASH")

                    // END_SPLASH is suppressed while the nine-logo view is showing.
                    if (!StartupViewPao.isShowNineLogoView()) {
                        GameCallbackManager.gameCallback("END_SPLASH")
                    }
                    // Clearing timer on timeout also ends any pending waitForThirdPartyAd poll,
                    // because its identity check then fails.
                    timer = null

                }
            })
            // The same call is made by startTimer.
            timer!!.onTimeout()
            // Polling for a late third-party splash happens only on the branches where one could
            // replace the screen.
            if (!isF3Enabled && !StartupAdManager.isOverseasChannel()) {
                waitForThirdPartyAd()
            }
        }

        if (App.get().isScreenVertical) {
            layoutVertical()
        } else {
            layoutHorizontal()
        }
    }

    /**
     * 第三方开屏的预加载（和启动页同时开始）多在启动页出现后才加载好：在倒计时的 3 秒内每 200 毫秒再问一次，
     * 加载好了就停下倒计时，重新展示（换成第三方开屏）。倒计时结束、被替换或启动页移除时不再问。
     */
    private fun waitForThirdPartyAd(tries: Int = 15) {
        // Captures the timer that is current now, so a poll scheduled before a timeout, a
        // replacement or a rebuild stops instead of acting on a newer timer.
        val countdown = timer
        UIUtil.postTaskDelay({
            // With the default of 15 tries, checks run at 200, 400 … 3000 ms; the call made with
            // tries 0 at 3200 ms does nothing. A null parent means the view was removed.
            if (tries > 0 && countdown != null && countdown === timer && parent != null) {
                if (AdManagerPao.canShowStartupAd()) {
                    // Both the reset and the nulling are needed: cancelTimer does not clear the
                    // field, and the null stops the timeout listener from being reachable through
                    // startTimer.
                    cancelTimer()
                    timer = null
                    // 第三方开屏取代自有广告：自有广告的图和角标不再显示
                    backgroundImage?.visibility = View.GONE
                    adTip?.visibility = View.GONE
                    // The rebuild happens asynchronously through removeSplashView.
                    removeSplashView()
                } else {
                    // Each retry posts a new delayed task rather than looping, so the main thread
                    // is never blocked.
                    waitForThirdPartyAd(tries - 1)
                }
            }
        }, 200)
    }

    private fun setupLogo() {
        logoImage = findView(R.id.iv_logo)
        logoImage!!.setImageResource(R.drawable.plugin_startupre_logo)
        logoImage!!.setVisibility(View.VISIBLE)
    }

    private fun bindClick() {
        // The listener is bound only when an own-ad bitmap view exists; logo-only and third-party
        // screens have no click target.
        if (backgroundImage != null) {
            backgroundImage!!.setOnClickListener(this)
        }
    }

    /**
     * 横屏时的UI布局
     */
    private fun layoutHorizontal() {
        // The 168 reserve applies only when the margin unit is at least 84, and it also gates the
        // bbs icon below.
        val rightSize: Float = if (App.getPhoneConf().getMarginLRUnit() >= 84) {
            168f
        } else {
            0f
        }
        val heightUnit: Float = App.getPhoneConf().getHeightUnit() * 1.0f

        // Frame size is 900/1920 of the height unit, for example 506.25 when the height unit is
        // 1080.
        val adFrameWidth = 900 * heightUnit / 1920f

        LayoutUtil.adapterView4RL(adFrame, heightUnit, adFrameWidth, 0f, rightSize, 0f, 0f)

        if (logoImage != null) {
            LayoutUtil.adapterView4RL(logoImage, 825f, 335f)
        }
        if (adTip != null) {
            LayoutUtil.adapterView4RL(adTip, 77f, 42f, 0f, 0f, 20f, 55f)
        }

        // Scale factor is the height unit over 1920, so 0.5625 at 1080.
        val fontWidth = App.getPhoneConf().getHeightUnit() * 1.0f / 1920F

        //版权
        LayoutUtil.adapterTextSize(copyrightText, 42)
        val h: Float = 54 * fontWidth

        // Width left over after the frame and the reserve, never less than h. At 1920×1080 with no
        // reserve: 1920 − 506.25 = 1413.75.
        var w: Float = App.getPhoneConf().getWidthUnit() - adFrameWidth - rightSize
        if (w < h) {
            w = h
        }
        LayoutUtil.adapterView4RL(copyrightText, 0f, w, 0f, 0f, 0f, 0f)

        if (StartupAdManager.isFirstPublishNonDomestic()) {
            val channelLogoHeight = 180 * fontWidth
            var gravity = AlignConstants.alignLeft
            // The logo is centred when its 180-unit height fits in w, and left-aligned otherwise.
            if (channelLogoHeight <= w) {
                gravity = AlignConstants.alignCenter
            }
            val channelLogoBitmap: Bitmap? = StartupAdManager.getLogoBitmap(App.get(), gravity)
            if (channelLogoBitmap != null) {
                channelLogo = findView(R.id.iv_channel_logo)
                channelLogo!!.setImageBitmap(channelLogoBitmap)
                channelLogo!!.setVisibility(View.VISIBLE)
            }
            if (channelLogo != null) {
                var channelMaxHeight: Float = channelLogoHeight
                if (channelLogoHeight <= w) {
                    // When it fits, the height grows to about 234 units, capped at w. For example
                    // 0.5625 × 234 ≈ 131.6.
                    channelMaxHeight = 233.99998f * fontWidth
                    if (channelMaxHeight > w) {
                        channelMaxHeight = w
                    }
                }

                // Splits the spare space evenly. It can only be negative on the unfit path, where
                // the logo gets a left inset of 100 instead.
                var bottomSpace: Float = (w - channelMaxHeight) * 0.5f
                var leftSpace = 0f

                if (bottomSpace < 0) {
                    leftSpace = 100F
                    bottomSpace = 0f
                }
                // The logo view keeps a 1.56 width-to-height ratio.
                LayoutUtil.adapterView4RL(channelLogo, channelMaxHeight * 1.56f, channelMaxHeight, leftSpace, 0f, 0f, bottomSpace)

            }
        }

        if (rightSize > 0) {
            var bbsIcon = findView<ImageView>(R.id.iv_bbs)
            // The first size value is 520 for Chinese and 298 for any other language.
            var bbsIconRight: Float = if (UIUtil.getLanguage() == "zh") {
                520F
            } else {
                298F
            }
            //bbs
            LayoutUtil.adapterView4RL(bbsIcon, bbsIconRight, 80f, 64f, 44f, 0f, 0f)
            bbsIcon.visibility = View.VISIBLE
        }

    }

    /**
     * 竖屏时的UI布局
     */
    private fun layoutVertical() {
        val screenWidth: Float = App.getPhoneConf().getWidthUnit()
        val widthUnit: Float = App.getPhoneConf().getHeightUnit() * 1.0f / 1920f
        // Own ads use a frame 1520 units wide that overhangs the screen equally on both sides. At
        // scale 1 on a 1080-wide screen the margin is −(1520 − 1080)/2 = −220. Third-party frames
        // get no overhang.
        val leftRight: Float = if (StartupAdManager.isThirdPartyAd()) {
            0f
        } else {
            -(1520 * widthUnit - screenWidth) / 2
        }
        val adFrameWidth = 1520 * widthUnit
        val adFrameHeight = 1800 * widthUnit
        LayoutUtil.adapterView4RL(adFrame, adFrameWidth, adFrameHeight, leftRight, 0f, leftRight, 0f)
        if (logoImage != null) {
            LayoutUtil.adapterView4RL(logoImage, 676f, 356f)
        }
        if (adTip != null) {
            // The inset 25 − leftRight grows with the overhang, becoming 245 when leftRight is
            // −220.
            LayoutUtil.adapterView4RL(adTip, 96f, 52f, 0f, 0f, 25f - leftRight, 25f)
        }

        val h: Float = 120 * widthUnit

        //版权
        LayoutUtil.adapterTextSize(copyrightText, 36)
        LayoutUtil.adapterView4RL(copyrightText, screenWidth, h)

        if (StartupAdManager.isFirstPublishNonDomestic()) {
            val channelLogoBitmap: Bitmap? = StartupAdManager.getLogoBitmap(App.get(), AlignConstants.alignLeft)
            if (channelLogoBitmap != null) {
                channelLogo = findView(R.id.iv_channel_logo)
                channelLogo!!.setImageBitmap(channelLogoBitmap)
                channelLogo!!.setVisibility(View.VISIBLE)
            }
            if (channelLogo != null) {
                // Space below the logo is the larger of the height left under the frame and h. At
                // a height unit of 1920: max(1920 − 1800, 120) = 120.
                val dis: Float = App.getPhoneConf().getHeightUnit() - adFrameHeight
                val space: Float = if (dis < h) {
                    h
                } else {
                    dis
                }
                LayoutUtil.adapterView4RL(channelLogo, 412f, 264f, 27f, 0f, 0f, space)
            }
        }
    }

    fun startTimer() {
        // Each timer method silently does nothing when no timer exists, for example on third-party
        // screens or after a timeout.
        if (timer == null) {
            return
        }
        timer!!.onTimeout()
    }

    fun pauseTimer() {
        if (timer == null) {
            return
        }
        timer!!.pause()
    }

    fun cancelTimer() {
        if (timer == null) {
            return
        }
        // reset leaves the field set; waitForThirdPartyAd nulls it separately.
        timer!!.reset()
    }

    override fun onClick(v: View?) {
        // Only the own-ad image forwards clicks to StartupAdManager.
        if (v == backgroundImage) {
            LogUtil.i(tag, "onclick")
            StartupAdManager.onClick()
        }
    }

    private fun <T : View> findView(id: Int): T {
        // The cast is unchecked; a type that does not match the view with that id fails with
        // ClassCastException where the result is used.
        return rootView!!.findViewById<View>(id) as T
    }

}
