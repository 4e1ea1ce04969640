package com.jalnoren.analytics;

import android.content.Context;

import com.jalnoren.aiolos.Aiolos;

import java.util.Map;

/** The app's wrapper around the analytics SDK {@link Aiolos}: every call is passed on to it. */
public class AiolosAnalytics {
    private static final AiolosAnalytics instance = new AiolosAnalytics();

    private AiolosAnalytics() {
    }

    public static AiolosAnalytics get() {
        return instance;
    }

    public void recordEvent(String eventId) {
        Aiolos.getInstance().recordEvent(eventId);
    }

    public void recordEvent(String eventId, String param1) {
        Aiolos.getInstance().recordEvent(eventId, param1);
    }

    public void recordEvent(String eventId, String param1, String param2) {
        Aiolos.getInstance().recordEvent(eventId, param1, param2);
    }

    public void startEvent(String eventId) {
        Aiolos.getInstance().startEvent(eventId);
    }

    public void startEvent(String eventId, String param1) {
        Aiolos.getInstance().startEvent(eventId, param1);
    }

    public void startEvent(String eventId, String param1, String param2) {
        Aiolos.getInstance().startEvent(eventId, param1, param2);
    }

    public void endEvent(String eventId) {
        Aiolos.getInstance().endEvent(eventId);
    }

    public void viewActivating(String screenName) {
        Aiolos.getInstance().viewActivating(screenName);
    }

    public void viewActivating(String screenName, String spriteName) {
        Aiolos.getInstance().viewActivating(screenName, spriteName);
    }

    public void cppCrashPath(String screenName) {
        Aiolos.getInstance().cppCrashPath(screenName);
    }

    public void cppCrashPath(String screenName, String spriteName) {
        Aiolos.getInstance().cppCrashPath(screenName, spriteName);
    }

    public void caughtLuaError(String error) {
        Aiolos.getInstance().caughtLuaError(error);
    }

    public void caughtU3dError(String error) {
        Aiolos.getInstance().caughtU3dError(error);
    }

    /** The group this device is in for the A/B test variable, "" when none is known. */
    public String getABTestResult(String testKey, String testVar) {
        return Aiolos.getInstance().getABTest(testKey).getValue(testVar);
    }

    /** Asks the A/B service on a thread of its own; the group it answers is read later with getABTestResult. */
    public void requestABTest(final String testKey, final String testVar) {
        new Thread(() -> Aiolos.getInstance().getABTest(testKey).request(testVar), "abtest").start();
    }

    public void setTag(String key, String value) {
        Aiolos.getInstance().setTag(key, value);
    }

    public void setCS(String key, String value) {
        Aiolos.getInstance().setCS(key, value);
    }

    public void startTrack(String trackId, Map<String, String> params) {
        Aiolos.getInstance().startTrack(trackId, params);
    }

    public String getAndroidId(Context context) {
        return Aiolos.getInstance().getAndroidId(context);
    }
}
