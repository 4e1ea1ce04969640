package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.core.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics not yet sent: events and page views (kept in the stat file) and crash records (kept in the crash
 * file by CrashReporter). Each put is written through at once; a send takes a part out and puts it back when the
 * upload fails.
 */
public final class DataCore {
    static final String STAT_FILE = "wallet_stastics.json";
    static final String EXCEPTION_FILE = "baf6dbd265b64019b20884be93e10560.json";
    private static final DataCore INSTANCE = new DataCore();

    private JSONArray events = new JSONArray();
    private JSONArray exceptions = new JSONArray();
    private final PageStatistics pages = new PageStatistics();
    private final HeaderInfo headerInfo = new HeaderInfo();

    private DataCore() {
    }

    public static DataCore getInstance() {
        return INSTANCE;
    }

    public synchronized void loadStatData(Context context) {
        String saved = AdUtil.read(false, context, STAT_FILE);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            JSONArray savedEvents = json.optJSONArray("events");
            for (int i = 0; savedEvents != null && i < savedEvents.length(); i++) {
                events.put(savedEvents.get(i));
            }
            JSONArray pv = json.optJSONArray("pages");
            if (pv != null) {
                pages.loadFromJson(pv.toString());
            }
        } catch (JSONException e) {
            LogUtil.d("wallet_stastics", "stat file: " + e);
        }
    }

    public synchronized void loadExceptionData(Context context) {
        String saved = AdUtil.read(false, context, EXCEPTION_FILE);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            exceptions = new JSONArray(saved);
        } catch (JSONException e) {
            LogUtil.d("wallet_stastics", "crash file: " + e);
        }
    }

    /** Keeps one event and writes the stat file; with the tracker switch on, the event is also sent at once. */
    public void putEventWithFlush(Context context, String eventId, String label, String params, long startTime, long duration) {
        JSONObject event = new JSONObject();
        try {
            event.put("dim_event_id", eventId);
            event.put("dim_event_label", label == null ? "" : label);
            event.put("dim_event_params", params == null ? "" : params);
            event.put("dim_event_st_time", startTime);
            event.put("dim_event_dur", duration);
        } catch (JSONException e) {
            return;
        }
        synchronized (this) {
            events.put(event);
            flush(context);
        }
        if ("tracker_flag".equals(BasicStoreTools.getInstance().getExperimentStatSwitch(context))) {
            JSONArray one = new JSONArray();
            one.put(event);
            LogSender.getInstance().sendRealtimeLog(context, payload(context, "events", one).toString());
        }
    }

    public synchronized void putPage(Context context, String pageName, long startTime, long endTime) {
        pages.addPage(0, pageName, endTime - startTime, startTime, endTime, null, null, null, null);
        flush(context);
    }

    public synchronized void putException(JSONObject record) {
        exceptions.put(record);
    }

    public synchronized JSONArray getExceptionPart() {
        return exceptions;
    }

    private void flush(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("events", events);
            json.put("pages", pages.toJson().optJSONArray("dim_sess_pv"));
        } catch (JSONException e) {
            return;
        }
        AdUtil.write(false, context, STAT_FILE, json.toString(), false);
    }

    private JSONObject payload(Context context, String key, Object part) {
        JSONObject json = new JSONObject();
        try {
            JSONObject head = new JSONObject();
            headerInfo.installHeader(context, head);
            json.put("head", head);
            json.put(key, part);
        } catch (JSONException e) {
            LogUtil.d("wallet_stastics", e.toString());
        }
        return json;
    }

    /**
     * Takes the part of the given type ("crash_log": crash records; else events and page views) out of the store
     * and returns it as the upload body, or null when there is nothing to send.
     */
    public synchronized String takeSendData(Context context, String type) {
        if ("crash_log".equals(type)) {
            if (exceptions.length() == 0) {
                return null;
            }
            JSONObject json = payload(context, "exceptions", exceptions);
            exceptions = new JSONArray();
            AdUtil.write(false, context, EXCEPTION_FILE, exceptions.toString(), false);
            return json.toString();
        }
        if (events.length() == 0 && pages.pages.isEmpty()) {
            return null;
        }
        JSONObject json = payload(context, "events", events);
        try {
            json.put("page", pages.toJson());
        } catch (JSONException e) {
            LogUtil.d("wallet_stastics", e.toString());
        }
        events = new JSONArray();
        pages.reset();
        flush(context);
        return json.toString();
    }

    /** Puts back a part whose upload failed. */
    public synchronized void restoreSendData(Context context, String type, String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray part = json.optJSONArray("crash_log".equals(type) ? "exceptions" : "events");
            JSONArray target = "crash_log".equals(type) ? exceptions : events;
            for (int i = 0; part != null && i < part.length(); i++) {
                target.put(part.get(i));
            }
            JSONObject page = json.optJSONObject("page");
            if (page != null && page.optJSONArray("dim_sess_pv") != null) {
                PageStatistics back = new PageStatistics();
                back.loadFromJson(page.optJSONArray("dim_sess_pv").toString());
                pages.pages.addAll(0, back.pages);
            }
            if ("crash_log".equals(type)) {
                AdUtil.write(false, context, EXCEPTION_FILE, exceptions.toString(), false);
            } else {
                flush(context);
            }
        } catch (JSONException e) {
            LogUtil.d("wallet_stastics", e.toString());
        }
    }
}
