/*
 * Singleton entry point for timed and untimed statistic events. Each call is wrapped in a task and
 * posted to a Handler on the shared log HandlerThread, so the tasks run one at a time in posting
 * order. Begin and end tasks pair up through the durations map, keyed by buildKey.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 描述:EventStatManager采用单例模式
 */
public class EventStatManager {

    class PendingEvent {
        String eventId;
        String label;
        long startTime;
    }

    private static EventStatManager instance = new EventStatManager();

    private static Handler handler;

    /**
     * Maps buildKey keys to PendingEvent objects; the begin and end tasks read and write it on the
     * handler thread.
     */
    HashMap durations = new HashMap();

    private EventStatManager() {
        handler = new Handler(
                LogThreadHolder.getInstance().getThread().getLooper());
    }

    public static EventStatManager getInstance() {
        return instance;
    }

    public final String separator = "$|$";

    /**
     * The key is the prefix, the eventId and the separator, without the label; e.g. eventId pay
     * with any label gives wallet_stastics_pay$|$.
     */
    public String buildKey(String eventId, String label) {
        return "wallet_stastics_" + eventId + separator;
    }

    public void onEventBegin(Context context, String eventId, String label,
                             long startTime) {
        handler.post(new EventBeginTask(this, startTime, eventId, label));

    }

    public void onEvent(Context context, String eventId, String label,
                        String jsonParams, long duration) {
        handler.post(new EventPutTask(this, context, eventId, label, jsonParams, duration));
    }

    public void onEventEnd(Context context, String eventId, String label,
                           String jsonParams, long endTime) {
        handler.post(new EventEndTask(this, eventId, label, endTime, jsonParams, context));
    }
}
