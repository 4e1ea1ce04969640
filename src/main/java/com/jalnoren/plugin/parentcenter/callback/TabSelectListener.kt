/*
 * Callback for selecting a tab by home-menu and tab-menu index, with an optional LoadFramgentBean,
 * and for closing a given fragment.
 */
package com.jalnoren.plugin.parentcenter.callback

import android.support.v4.app.Fragment
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean

interface TabSelectListener {
    fun tabSelect(homeMenu: Int, tabMenu: Int, loadFragment: LoadFramgentBean?)
    fun closeCourseIntroduce(fragment: Fragment)
}
