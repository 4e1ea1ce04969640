/*
 * Lazily creates one HandlerThread named LogProcessThread and hands it out; EventStatManager
 * builds its Handler on this thread's looper.
 */
package com.baidu.wallet.base.stastics;

import android.os.HandlerThread;

/**
 * 描述:The singleton Holder class, no heavy work, used for provide the thread
 * to other classes.
 */
public class LogThreadHolder {

    private HandlerThread thread = new HandlerThread("LogProcessThread");

    private static LogThreadHolder instance = null;

    private LogThreadHolder() {
        // Started in the constructor, so getLooper can be used as soon as getInstance returns.
        thread.start();
        // Run the log thread at the highest Java thread priority.
        thread.setPriority(Thread.MAX_PRIORITY);
    }

    public static LogThreadHolder getInstance() {
        if (instance == null) {
            instance = new LogThreadHolder();
        }
        return instance;
    }

    public HandlerThread getThread() {

        return this.thread;
    }
}
