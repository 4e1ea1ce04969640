/*
 * Handler task that closes a timed event. After the loader wait, it looks up the PendingEvent
 * saved by EventBeginTask and removes it. It then stores the event with that start time and the
 * computed duration through DataCore.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;

public class EventEndTask implements Runnable {

    final EventStatManager owner;

    final String eventId;

    final String label;

    final long endTime;

    final String params;

    final Context context;

    EventEndTask(EventStatManager owner, String eventId, String label, long endTime, String params, Context context) {
        this.owner = owner;
        this.eventId = eventId;
        this.label = label;
        this.endTime = endTime;
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
        LogUtil.d("wallet_stastics", "onEventEnd is runned ");


        synchronized (StatDataLoader.getInstance()) {
            while (!StatDataLoader.getInstance().isStopped()) {
                try {
                    StatDataLoader.getInstance().wait();
                } catch (InterruptedException e) {
                    LogUtil.d("wallet_stastics", e.toString());
                }
            }
        }

        String key = owner.buildKey(this.eventId, this.label);
        EventStatManager.PendingEvent p = (EventStatManager.PendingEvent) owner.durations.get(key);

        // An end with no matching begin is dropped silently.
        if (p == null) {
            return;
        }
        if (!this.eventId.equals(p.eventId)) {
            LogUtil.d("wallet_stastics", "EventStat: Wrong Case, eventId/label pair not match");
            return;
        }

        // Removed before the duration check, so a rejected pair does not stay in the map.
        owner.durations.remove(key);
        // E.g. a start of 1000 and an end of 1450 give 450; equal or reversed times give zero or
        // less, and the event is discarded.
        long duration = this.endTime - p.startTime;
        LogUtil.d("wallet_stastics", "onEventEnd, duration is " + duration);
        if (duration <= 0) {
            LogUtil.d("wallet_stastics", "EventStat: Wrong Case, Duration must be positive");
            return;
        } else {
            // The params string goes through PayStatisticsUtil.transToJsonArrayString with the
            // escaped pipe pattern before it is stored.
            DataCore.getInstance().putEventWithFlush(this.context, this.eventId,
                    this.label, PayStatisticsUtil.transToJsonArrayString("\\|", this.params), p.startTime, duration);
        }
    }
}
