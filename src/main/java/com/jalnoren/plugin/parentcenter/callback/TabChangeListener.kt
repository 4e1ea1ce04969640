/*
 * Single-method callback that receives the tab to change to as an Int.
 */
package com.jalnoren.plugin.parentcenter.callback

interface TabChangeListener {
    fun changeTab(tab: Int)
}
