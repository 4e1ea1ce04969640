// Stand-in for the Umeng analytics service (com.umeng.analytics.MobclickAgent), which is not served here: it keeps
// the events and the pages visited (with their time) in memory, in order, instead of sending them; only the members the app calls.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobclickAgent {

    /** One event as the service would have sent it. */
    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> attributes;
        public final int duration;

        Event(String id, String label, Map<String, ?> attributes, int duration) {
            this.id = id;
            this.label = label;
            this.attributes = attributes == null ? Collections.<String, Object>emptyMap() : new HashMap<String, Object>(attributes);
            this.duration = duration;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    /** Pages visited (the event's id is the page, its duration the time on it); pages being visited: name -> start. */
    private static final List<Event> PAGES = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, Long> PAGE_STARTS = new ConcurrentHashMap<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Event(eventId, null, null, 0));
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(new Event(eventId, label, null, 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(new Event(eventId, null, map, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int duration) {
        EVENTS.add(new Event(eventId, null, map, duration));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        EVENTS.add(new Event(eventId, null, map, 0));
    }

    public static void onPageStart(String pageName) {
        PAGE_STARTS.put(pageName, SystemClock.elapsedRealtime());
    }

    public static void onPageEnd(String pageName) {
        Long start = PAGE_STARTS.remove(pageName);
        if (start != null) {
            PAGES.add(new Event(pageName, null, null, (int) (SystemClock.elapsedRealtime() - start)));
        }
    }

    /** The pages visited so far, oldest first. */
    public static List<Event> getPages() {
        synchronized (PAGES) {
            return new ArrayList<>(PAGES);
        }
    }

    /** The events received so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
