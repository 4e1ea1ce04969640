/*
 * A card frame inflates its layout and, once laid out, sets the inner card's pivot to its
 * bottom-left corner and widens itself. Each tap then enlarges the card from that corner. Child
 * views are found through an id cache that is built lazily.
 */
package com.jalnoren.plugin.parentcenter.widget.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jalnoren.plugin.parentcenter.R
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class CourseCardView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : FrameLayout(context!!, attrs) {
    /**
     * Maps a view id to the view found for it, and is only created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.view_course_card, this)
        // The work is posted so it runs after layout, when the card's height is known. Putting the
        // pivot at (0, height) makes scaling grow up and to the right.
        getCachedView(R.id.rel_card)!!.post(object : Runnable {
            override fun run() {
                (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.pivotX = 0f
                (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.pivotY = (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.height.toFloat()
                // Widens the frame by 10 px from its laid-out width once after layout, and assumes
                // layoutParams is already set by then.
                layoutParams.width = width + 10
                requestLayout()
            }
        })
        (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                scaleCard()
            }
        })
    }

    /**
     * Each tap adds 0.1 to both scales with no upper limit, so the scale goes 1.0, then 1.1, then
     * 1.2.
     */
    private fun scaleCard() {
        (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.scaleX = (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.scaleX + 0.1f
        (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.scaleY = (getCachedView(R.id.rel_card) as AutoRelativeLayout?)!!.scaleY + 0.1f
    }

    /**
     * 按 id 查找子 View，并缓存查找结果
     *
     * @param viewId 子 View 的 id
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var ret = viewCache!![viewId]
        // A null result is never cached as a hit, so an id that is not found is searched for again
        // on every call.
        if (ret == null) {
            ret = findViewById(viewId)
            viewCache!![viewId] = ret
        }
        return ret
    }

    /**
     * 清除 View 缓存
     */
    fun clearViewCache() {
        // After clearing, the next lookups go through findViewById again.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
