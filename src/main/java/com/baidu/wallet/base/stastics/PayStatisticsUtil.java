package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's statistics calls: events (with "|"-separated values), timed events and page views, handed to
 * EventStatManager and DataCore. The first call starts the loading of saved statistics, which the event tasks wait
 * for.
 */
public final class PayStatisticsUtil {
    private static final Map<String, Long> pageStarts = new HashMap<>();

    private PayStatisticsUtil() {
    }

    private static EventStatManager manager(Context context) {
        StatDataLoader.getInstance().startWithContext(context.getApplicationContext());
        return EventStatManager.getInstance();
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, "");
    }

    public static void onEvent(Context context, String eventId, String label, String values) {
        manager(context).onEvent(context, eventId, label, transToJsonArrayString("\\|", values), System.currentTimeMillis());
    }

    public static void onEventStart(Context context, String eventId, String label) {
        manager(context).onEventBegin(context, eventId, label, System.currentTimeMillis());
    }

    public static void onEventEnd(Context context, String eventId, String label, String values) {
        manager(context).onEventEnd(context, eventId, label, values, System.currentTimeMillis());
    }

    public static void onPageStart(Context context, String pageName) {
        synchronized (pageStarts) {
            pageStarts.put(pageName, System.currentTimeMillis());
        }
    }

    /** Records the page view since its onPageStart; a page never started is not recorded. */
    public static void onPageEnd(Context context, String pageName) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        if (start != null) {
            long end = System.currentTimeMillis();
            DataCore.getInstance().putPage(context, pageName, start, end);
        }
    }

    /** "a|b" split by regex "\\|" gives ["a","b"]; empty or null gives []. */
    public static String transToJsonArrayString(String regex, String values) {
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(values)) {
            for (String value : values.split(regex)) {
                array.put(value);
            }
        }
        return array.toString();
    }
}
