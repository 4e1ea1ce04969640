/*
 * Callback with one no-argument method for cancelling and one for confirming.
 */
package com.jalnoren.plugin.parentcenter.callback

interface ConfirmDialogListener {
    fun cancel()
    fun confirm()
}
