/*
 * Handler task that records one event with a caller-supplied duration, after first blocking until
 * StatDataLoader has finished loading.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;

public class EventPutTask implements Runnable {

    final EventStatManager owner;

    final Context context;

    final String eventId;

    final String label;

    final String value;

    final long duration;

    EventPutTask(EventStatManager owner, Context context, String eventId, String label, String value, long duration) {
        this.owner = owner;
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.value = value;
        this.duration = duration;
    }

    @Override
    public void run() {

        // While loading is unfinished, waits on the loader's monitor until its notifyAll. This
        // blocks the whole log thread, so every task queued behind it waits too.
        synchronized (StatDataLoader.getInstance()) {
            while (!StatDataLoader.getInstance().isStopped()) {
                try {
                    StatDataLoader.getInstance().wait();
                } catch (InterruptedException e) {
                    LogUtil.d("wallet_stastics", e.toString());
                }
            }
        }
        // The value stored is the caller's jsonParams, unchanged.
        DataCore.getInstance().putEventWithFlush(this.context, this.eventId, this.label,
                this.value, this.duration, 0);

    }
}
