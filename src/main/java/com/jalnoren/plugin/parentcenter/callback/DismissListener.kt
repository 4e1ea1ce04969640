/*
 * Single-method callback with no arguments, called through onDismiss.
 */
package com.jalnoren.plugin.parentcenter.callback

interface DismissListener {
    fun onDismiss()
}
