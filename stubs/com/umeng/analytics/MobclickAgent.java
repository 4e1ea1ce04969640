// Stand-in for the Umeng analytics service (com.umeng.analytics.MobclickAgent), which is not served here: it keeps
// the events it is given in memory, in order, instead of sending them; only the members the app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** The events received so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
