/*
 * A Handler ticks once a second and calls the listener once the count passes three. onTimeout
 * starts or resumes it, and pause stops it.
 */
package com.jalnoren.plugin.startupview.common

import android.os.Handler

class CountdownTimer(private var listener: OnTimeoutListener) : Handler(), Runnable {

    private var paused = false
    private var elapsedSeconds = 0

    interface OnTimeoutListener {
        fun onTimeout()
    }

    fun onTimeout() {
        // Resuming after a pause keeps the count. Otherwise the count restarts from zero.
        if (paused) {
            paused = false
        } else {
            reset()
        }
        post(this)
    }

    fun pause() {
        paused = true
        removeCallbacksAndMessages(null)
    }

    fun reset() {
        removeCallbacksAndMessages(null)
        elapsedSeconds = 0
        paused = false
    }

    override fun run() {
        postDelayed(this, 1000)
        elapsedSeconds++
        if (elapsedSeconds > 3) {
            listener.onTimeout()
            reset()
        }
    }

}
