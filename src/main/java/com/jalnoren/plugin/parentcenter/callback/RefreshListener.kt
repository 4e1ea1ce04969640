/*
 * Single-method callback with no arguments for refresh requests.
 */
package com.jalnoren.plugin.parentcenter.callback

interface RefreshListener {
    fun onRefresh()
}
