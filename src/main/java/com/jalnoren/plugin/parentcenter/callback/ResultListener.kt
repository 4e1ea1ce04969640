/*
 * Callback with separate no-argument methods for success and failure, so no result data is passed.
 */
package com.jalnoren.plugin.parentcenter.callback

interface ResultListener {
    fun success()
    fun fail()
}
