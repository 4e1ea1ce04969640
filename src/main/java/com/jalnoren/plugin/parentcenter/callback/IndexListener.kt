/*
 * Single-method callback that receives the selected index as an Int.
 */
package com.jalnoren.plugin.parentcenter.callback

interface IndexListener {
    fun onIndexSelected(index: Int)
}
