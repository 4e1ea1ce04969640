/*
 * Single-method callback with no arguments, signalled through onTriggered.
 */
package com.jalnoren.plugin.parentcenter.callback

interface SimpleListener {
    fun onTriggered()
}
