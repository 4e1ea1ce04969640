/*
 * Handler task that records when an event started: after the loader wait, it stores a PendingEvent
 * under buildKey so a later EventEndTask can compute the duration.
 */
package com.baidu.wallet.base.stastics;

import com.baidu.wallet.core.utils.LogUtil;

//开始标志，将事件开始信息存入缓存
    public class EventBeginTask implements Runnable {

        final EventStatManager owner;

        final long startTime;

        final String eventId;

        final String label;

        EventBeginTask(EventStatManager owner, long startTime, String eventId, String label) {
            this.owner = owner;
            this.startTime = startTime;
            this.eventId = eventId;
            this.label = label;
        }

        @Override
        public void run() {


            // Waits for the loader like the other event tasks; an interrupt is only logged, and the
            // wait goes on.
            synchronized (StatDataLoader.getInstance()) {
                while (!StatDataLoader.getInstance().isStopped()) {
                    try {
                        StatDataLoader.getInstance().wait();
                    } catch (InterruptedException e) {
                        LogUtil.d("wallet_stastics", e.toString());
                    }
                }
            }

            EventStatManager.PendingEvent p = owner.new PendingEvent();

            p.startTime = this.startTime;
            p.eventId = this.eventId;
            p.label = this.label;
            String key = owner.buildKey(p.eventId, p.label);
            // A second begin with the same key replaces the earlier entry, so the later start time
            // wins.
            owner.durations.put(key, p);
            LogUtil.d("wallet_stastics", "put a keyword[" + key + "] into durationlist");
        }
    }
