/*
 * Base for dialogs in the Common_Dialog style: onCreate inflates the subclass layout, sizes and
 * anchors the window, then lets the subclass bind views. Subclasses supply getLayoutId and
 * initViews, and they may override isLandscape to change how the phone's configured width and
 * height map onto the dialog.
 */
package com.jalnoren.plugin.account.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.jalnoren.app.App
import com.jalnoren.plugin.account.R

/**
 * 描述:基Dialog
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.Common_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initViews so subclass view lookups find their views.
        setContentView(getLayoutId())
        initWindow()
        initViews()
    }

    private fun initWindow() {
        window!!.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dm = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        val p = window!!.attributes
        // Portrait swaps the configured dimensions: a width of 1920 and a height of 1080 gives a
        // dialog 1080 wide and 1920 high.
        if (isLandscape()) {
            p.width = App.getPhoneConf().width
            p.height = App.getPhoneConf().height
        } else {
            p.width = App.getPhoneConf().height
            p.height = App.getPhoneConf().width
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()

    open fun isLandscape(): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        isTouchOutside(context, event)
        return super.onTouchEvent(event)
    }

    /**
     * A point counts as outside when it lies more than the window touch slop past the decor view's
     * edges: with width 600 and slop 16, x 617 is outside and x 610 is not.
     */
    @SuppressLint("NewApi")
    private fun isTouchOutside(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop: Int
        if (Build.VERSION.SDK_INT >= 3) {
            slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        } else {
            slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        }
        val decorView: View = window!!.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

}
