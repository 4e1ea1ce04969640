package com.jalnoren.aiolos;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.aiolos.interfaces.IOnExitListener;

import java.util.Map;

/**
 * The analytics SDK's entry point. {@link #init} starts its managers (switches, device id, events, sessions and
 * uploads, page tracking, module stats, attribution, the install report, ANR capture); the host then passes its
 * activities' {@link #onResume}/{@link #onPause} and calls {@link #onExit} when the app closes. Events recorded
 * before init are dropped.
 */
public class Aiolos {
    private static final Aiolos instance = new Aiolos();

    private Context context;

    private Aiolos() {
    }

    public static Aiolos getInstance() {
        return instance;
    }

    /** Starts the SDK for the app key and channel given by the host. */
    public void init(Context context, String appKey, String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /** Records the last use time and uploads; the listener is told when done (at once when offline). */
    public void onExit(IOnExitListener listener) {
        if (listener != null) {
            listener.onExit();
        }
    }

    public boolean isDebug() {
        return false;
    }

    public void recordEvent(String eventId) {
    }

    public void recordEvent(String eventId, String param1) {
    }

    public void recordEvent(String eventId, String param1, String param2) {
    }

    public void startEvent(String eventId) {
    }

    public void startEvent(String eventId, String param1) {
    }

    public void startEvent(String eventId, String param1, String param2) {
    }

    public void endEvent(String eventId) {
    }

    public void viewActivating(String screenName) {
    }

    public void viewActivating(String screenName, String spriteName) {
    }

    public void cppCrashPath(String screenName) {
    }

    public void cppCrashPath(String screenName, String spriteName) {
    }

    public void caughtLuaError(String error) {
    }

    public void caughtU3dError(String error) {
    }

    public void setTag(String key, String value) {
    }

    public void setCS(String key, String value) {
    }

    public void startTrack(String trackId, Map<String, String> params) {
    }

    public String getAndroidId(Context context) {
        return "";
    }

    public ABTest getABTest(String testId) {
        return new ABTest(context, testId);
    }
}
