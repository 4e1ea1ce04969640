/*
 * Single-method callback that receives the selected time as one String.
 */
package com.jalnoren.plugin.parentcenter.callback

interface TimeSelectListener {
    fun selectTime(values: String)
}
