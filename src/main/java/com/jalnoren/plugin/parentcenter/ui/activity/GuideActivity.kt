/*
 * Runs a three-page swipeable guide shown before the parent center screen and records analytics
 * events for showing, closing and finishing it. initView builds one page per image, wires the dot
 * indicator, then attaches the pager listener; that order matters because the indicator's dot
 * count and every last-page test read views.size. While the user scrolls, onPageScrolled blends
 * background and text colors and slides two pairs of title and description views in and out.
 * Tapping a page, pressing back, tapping close or swiping past the last page all end in
 * goToParentCenterActivity, which the isFinish flag lets run only once.
 */
package com.jalnoren.plugin.parentcenter.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.ViewAdapter
import com.jalnoren.plugin.parentcenter.base.BaseActivity
import com.jalnoren.plugin.parentcenter.bean.ParentCenterBean
import com.jalnoren.plugin.parentcenter.cache.UsageDataCache
import com.jalnoren.plugin.parentcenter.widget.magicindicator.CircleNavigator
import com.jalnoren.plugin.parentcenter.widget.magicindicator.MagicIndicator
import com.jalnoren.umeng.UmengAnalytics
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 描述：引导页
 */
class GuideActivity : BaseActivity() {

    /**
     * Set on the first call to goToParentCenterActivity so that later calls from close, back, tap
     * or the idle-scroll check do nothing.
     */
    private var isFinish = false

    /**
     * Stays null until initIndicator runs; the pager listener forwards every scroll and selection
     * event to it.
     */
    private var indicator: MagicIndicator? = null

    /**
     * Filled by initViews with one page per entry of guideIds, so its size (3) sets the page
     * count, the number of dots and which page counts as last.
     */
    var views: MutableList<View> = ArrayList()

    var guideIds: IntArray = intArrayOf(
        R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3
    )

    /**
     * Holds four entries, one more than there are pages; onPageScrolled indexes up to titles[3]
     * and describes[3], so both arrays must keep at least four items.
     */
    var titles: Array<String> = arrayOf("时间控制", "护眼设置", "宝宝课堂", "福利活动")

    var describes: Array<String> =
        arrayOf(
            "合理分配宝宝休息使用时长，培养健康的生活习惯。",
            "开启宝宝护眼模式，减少屏幕蓝光对眼睛的伤害。",
            "宝宝课堂打造\"年龄+能力\"的早教内容，全面满足学龄前宝宝需求！",
            "早教机、绘本、公仔...更多\"福利活动\"，好礼不停"
        )

    override fun initContentView(): View {
        return View.inflate(this, R.layout.dialog_guide, null)
    }

    /**
     * initViews must run before initIndicator, which sizes its dots from views, and initIndicator
     * before initViewPager, whose listener forwards events to the indicator.
     */
    override fun initView() {
        super.initView()
        initViews()
        initIndicator()
        initViewPager()
        UmengAnalytics.get().sendEvent("bed2ceabebad4433ac55516fbce63096", "展示次数")
    }

    /**
     * Each page gets its image as a background and a click listener that advances, so a tap
     * anywhere on a page acts like a Next button.
     */
    private fun initViews() {
        val inflater = LayoutInflater.from(this)
        for (resId in guideIds) {
            val view = inflater.inflate(R.layout.item_guide, null)
            val img = view.findViewById<ImageView>(R.id.img_guide)!!
            img.setBackgroundResource(resId)
            views.add(view)
            view.setOnClickListener {
                toNextPage()
            }
        }
    }

    /**
     * On the last page (index views.size - 1, here 2) this leaves the guide and sends an analytics
     * event; on any earlier page it moves one page forward.
     */
    private fun toNextPage() {
        if (findViewById<ViewPager>(R.id.view_pager).currentItem >= views.size - 1) {
            goToParentCenterActivity()
            UmengAnalytics.get().sendEvent("bed2ceabebad4433ac55516fbce63096", "点击立即体验")
        } else {
            findViewById<ViewPager>(R.id.view_pager).currentItem = findViewById<ViewPager>(R.id.view_pager).currentItem + 1
        }
    }

    /**
     * Precondition: the starting intent must carry a ParentCenterBean under "pcb", because the
     * cast below does not accept a missing value.
     */
    private fun goToParentCenterActivity() {
        if (isFinish) {
            return
        }
        isFinish = true
        // Stores a marker in UsageDataCache under "guide_show_v1" before starting the next screen,
        // so the stored value is set as soon as the guide is left.
        UsageDataCache.setValue("guide_show_v1", "1")
        val intent = Intent(App.get(), ParentCenterActivity::class.java)
        val bundle = Bundle()
        val pcb: ParentCenterBean = this.intent.getSerializableExtra("pcb") as ParentCenterBean
        // The bean is changed before it is forwarded, so the parent center screen receives it with
        // the dialog flag set to true.
        pcb.setDontShowDialog(true)
        bundle.putSerializable("pcb", pcb)
        intent.putExtras(bundle)
        // The next screen is started from App's current activity rather than from this one, so
        // that activity, not this finishing guide, receives the result for REQUEST_CODE.
        App.get().getCurrentAct().startActivityForResult(intent, ParentCenterActivity.REQUEST_CODE)
        App.get().getCurrentAct().overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        finish()
    }

    /**
     * Back never simply closes the guide: it advances like a tap, and on the last page it opens
     * the parent center screen.
     */
    override fun onBackPressed() {
        toNextPage()
    }

    private fun initViewPager() {
        // Fills the start text views for page 0 so text is visible before any scroll callback
        // arrives.
        findViewById<AutoTextView>(R.id.tv_title_start).text = titles[0]
        findViewById<AutoTextView>(R.id.tv_describe_start).text = describes[0]
        val adapter = ViewAdapter(views)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // The close button skips the rest of the guide and goes straight on, with its own
        // analytics event.
        findViewById<AutoLinearLayout>(R.id.lay_close).setOnClickListener {
            UmengAnalytics.get().sendEvent("bed2ceabebad4433ac55516fbce63096", "点击关闭")
            goToParentCenterActivity()
        }
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // True once a drag has turned into a settling scroll; it lets an IDLE on the last page
            // tell a real page change from a drag that moved nothing.
            var misScrolled = false

            override fun onPageScrollStateChanged(state: Int) {
                if (indicator != null) {
                    indicator!!.onPageScrollStateChanged(state)
                }
                when (state) {
                    // On the last page, a drag that ends without settling, as when swiping past
                    // the last page, reaches IDLE with misScrolled still false and leaves the
                    // guide. Arriving on the last page by a normal swipe settles first, sets
                    // misScrolled true, and stays.
                    ViewPager.SCROLL_STATE_IDLE -> if (findViewById<ViewPager>(R.id.view_pager).currentItem == findViewById<ViewPager>(R.id.view_pager).adapter!!.count - 1 && !misScrolled) {
                        goToParentCenterActivity()
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> misScrolled = false
                    ViewPager.SCROLL_STATE_SETTLING -> misScrolled = true
                }
            }

            // position is the left page of the pair being crossed and positionOffset runs from 0
            // to 1 toward the next page; each call recomputes colors, text, offsets and opacity
            // from these two values alone.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (indicator != null) {
                    indicator!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
                // The two text pairs take turns: on even positions the start views hold the
                // outgoing page, and on odd positions the end views do. This is why position 1
                // puts titles[1] in the end view.
                val direction = position % 2 == 0
                var bgStartColor = resources.getColor(R.color.color_guide_bg1)
                var bgEndColor = resources.getColor(R.color.color_guide_bg2)
                var textStartColor = resources.getColor(R.color.color_guide_title1)
                var textEndColor = resources.getColor(R.color.color_guide_title2)
                // At position 0 with offset 1, the end views show titles[1] at opacity 1; at
                // position 1 with offset 0, the odd branch also shows the end views at opacity 1
                // with titles[1], so the text does not jump across the page boundary.
                when (position) {
                    0 -> {
                        bgStartColor = resources.getColor(R.color.color_guide_bg1)
                        bgEndColor = resources.getColor(R.color.color_guide_bg2)
                        textStartColor = resources.getColor(R.color.color_guide_title1)
                        textEndColor = resources.getColor(R.color.color_guide_title2)
                        findViewById<AutoTextView>(R.id.tv_title_start).text = titles[0]
                        findViewById<AutoTextView>(R.id.tv_title_end).text = titles[1]
                        findViewById<AutoTextView>(R.id.tv_describe_start).text = describes[0]
                        findViewById<AutoTextView>(R.id.tv_describe_end).text = describes[1]
                    }
                    1 -> {
                        bgStartColor = resources.getColor(R.color.color_guide_bg2)
                        bgEndColor = resources.getColor(R.color.color_guide_bg3)
                        textStartColor = resources.getColor(R.color.color_guide_title2)
                        textEndColor = resources.getColor(R.color.color_guide_title3)
                        findViewById<AutoTextView>(R.id.tv_title_start).text = titles[2]
                        findViewById<AutoTextView>(R.id.tv_title_end).text = titles[1]
                        findViewById<AutoTextView>(R.id.tv_describe_start).text = describes[2]
                        findViewById<AutoTextView>(R.id.tv_describe_end).text = describes[1]
                    }
                    2 -> {
                        bgStartColor = resources.getColor(R.color.color_guide_bg3)
                        bgEndColor = resources.getColor(R.color.color_guide_bg4)
                        textStartColor = resources.getColor(R.color.color_guide_title3)
                        textEndColor = resources.getColor(R.color.color_guide_title4)
                        findViewById<AutoTextView>(R.id.tv_title_start).text = titles[2]
                        findViewById<AutoTextView>(R.id.tv_title_end).text = titles[3]
                        findViewById<AutoTextView>(R.id.tv_describe_start).text = describes[2]
                        findViewById<AutoTextView>(R.id.tv_describe_end).text = describes[3]
                    }
                    3 -> {
                        bgStartColor = resources.getColor(R.color.color_guide_bg4)
                        bgEndColor = resources.getColor(R.color.color_guide_bg1)
                        textStartColor = resources.getColor(R.color.color_guide_title4)
                        textEndColor = resources.getColor(R.color.color_guide_title1)
                        findViewById<AutoTextView>(R.id.tv_title_start).text = titles[2]
                        findViewById<AutoTextView>(R.id.tv_title_end).text = titles[3]
                        findViewById<AutoTextView>(R.id.tv_describe_start).text = describes[2]
                        findViewById<AutoTextView>(R.id.tv_describe_end).text = describes[3]
                    }
                    else -> {
                    }
                }
                // All four text views share one blended text color; background and text move from
                // the current page's colors toward the next page's as the offset grows.
                findViewById<AutoRelativeLayout>(R.id.lay).setBackgroundColor(getCurrentColor(positionOffset, bgStartColor, bgEndColor))
                findViewById<AutoTextView>(R.id.tv_title_start).setTextColor(getCurrentColor(positionOffset, textStartColor, textEndColor))
                findViewById<AutoTextView>(R.id.tv_describe_start).setTextColor(getCurrentColor(positionOffset, textStartColor, textEndColor))
                findViewById<AutoTextView>(R.id.tv_title_end).setTextColor(getCurrentColor(positionOffset, textStartColor, textEndColor))
                findViewById<AutoTextView>(R.id.tv_describe_end).setTextColor(getCurrentColor(positionOffset, textStartColor, textEndColor))
                // Both slide distances come from the screen height in App.getPhoneConf(), with
                // integer division. For example, height 1920 gives 640 and 960.
                val titleDirection = App.getPhoneConf().height / 3
                val describeDirection = App.getPhoneConf().height / 2
                // Worked example at even position with offset 0.5 and titleDirection 640: the
                // start title sits at -320 with opacity 0.5 and the end title at +320 with opacity
                // 0.5. At offset 1 they reach -640/0 and 0/1.
                if (direction) {
                    findViewById<AutoTextView>(R.id.tv_title_start).translationX = -titleDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_title_end).translationX = titleDirection - titleDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_start).translationX = -describeDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_end).translationX = describeDirection - describeDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_title_start).alpha = 1 - positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_start).alpha = 1 - positionOffset
                    findViewById<AutoTextView>(R.id.tv_title_end).alpha = positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_end).alpha = positionOffset
                } else {
                    findViewById<AutoTextView>(R.id.tv_title_end).translationX = -titleDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_title_start).translationX = titleDirection - titleDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_end).translationX = -describeDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_start).translationX = describeDirection - describeDirection * positionOffset
                    findViewById<AutoTextView>(R.id.tv_title_end).alpha = 1 - positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_end).alpha = 1 - positionOffset
                    findViewById<AutoTextView>(R.id.tv_title_start).alpha = positionOffset
                    findViewById<AutoTextView>(R.id.tv_describe_start).alpha = positionOffset
                }
                // At position views.size - 2 (here 1) the button image fades in and the dots fade
                // out as the offset grows. On the last page the button is fully shown and the dots
                // are hidden, and on every other page the reverse is true.
                if (position == views.size - 2) {
                    findViewById<ImageView>(R.id.img_experience_immediately).alpha = positionOffset
                    findViewById<MagicIndicator>(R.id.bottom_indicator).alpha = 1 - positionOffset
                } else if (position == views.size - 1) {
                    findViewById<ImageView>(R.id.img_experience_immediately).alpha = 1.0f
                    findViewById<MagicIndicator>(R.id.bottom_indicator).alpha = 0.0f
                } else {
                    findViewById<ImageView>(R.id.img_experience_immediately).alpha = 0.0f
                    findViewById<MagicIndicator>(R.id.bottom_indicator).alpha = 1.0f
                }
                // The close icon turns once fully between each pair of pages and snaps back to 0
                // rotation at each page.
                findViewById<ImageView>(R.id.img_close).rotation = 360 * positionOffset
            }

            override fun onPageSelected(position: Int) {
                if (indicator != null) {
                    indicator!!.onPageSelected(position)
                }
            }
        })
    }

    /**
     * Each dot click jumps the pager to that page, which then sends the usual scroll callbacks
     * that redraw colors and text.
     */
    private fun initIndicator() {
        indicator = findViewById(R.id.bottom_indicator)
        val navigator = CircleNavigator(this)
        navigator.setCircleCount(views.size)
        navigator.setNormalCircleColor(resources.getColor(R.color.normal_circle_color))
        navigator.setSelectedCircleColor(resources.getColor(R.color.selected_circle_color))
        navigator.setCircleClickListener { index -> findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index) }
        indicator!!.setNavigator(navigator)
    }

    /**
     * Blends each ARGB channel linearly by fraction and truncates it with toInt. For example, red
     * going from 0 to 255 at fraction 0.5 gives 127.5, which becomes 127. A fraction of 0 returns
     * startValue and a fraction of 1 returns endValue.
     */
    private fun getCurrentColor(fraction: Float, startValue: Int, endValue: Int): Int {
        val startR = Color.red(startValue)
        val startB = Color.blue(startValue)
        val startG = Color.green(startValue)
        val startA = Color.alpha(startValue)
        val endR = Color.red(endValue)
        val endB = Color.blue(endValue)
        val endG = Color.green(endValue)
        val endA = Color.alpha(endValue)
        val currentR = (startR + (endR - startR) * fraction).toInt()
        val currentG = (startG + (endG - startG) * fraction).toInt()
        val currentB = (startB + (endB - startB) * fraction).toInt()
        val currentA = (startA + (endA - startA) * fraction).toInt()
        return Color.argb(currentA, currentR, currentG, currentB)
    }
}
