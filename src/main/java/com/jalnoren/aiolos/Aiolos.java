package com.jalnoren.aiolos;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jalnoren.aiolos.anr.AnrMonitor;
import com.jalnoren.aiolos.event.AccountCache;
import com.jalnoren.aiolos.event.AppInfoCache;
import com.jalnoren.aiolos.event.AppTrackingManager;
import com.jalnoren.aiolos.event.AreaCache;
import com.jalnoren.aiolos.event.ClientInfo;
import com.jalnoren.aiolos.event.DeviceIdManager;
import com.jalnoren.aiolos.event.DeviceInfo;
import com.jalnoren.aiolos.event.EventLogic;
import com.jalnoren.aiolos.event.ModuleManager;
import com.jalnoren.aiolos.event.PageTracker;
import com.jalnoren.aiolos.event.SwitchManager;
import com.jalnoren.aiolos.event.TrackManager;
import com.jalnoren.aiolos.event.UploadManager;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.aiolos.storage.DeviceIds;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.UsageDays;

import java.util.Map;

/**
 * The analytics SDK's entry point. {@link #init} (on the main thread) starts its managers: device info and id,
 * remote switches, events, sessions and uploads, page tracking, module stats, cross-app attribution, the one-time
 * install report, crash records and ANR capture. The host then passes each activity's {@link #onStart} and
 * {@link #onStop} (sessions, use time, upload when the app goes to the background) and calls {@link #onExit} when
 * the app closes (final upload). Calls made before init are dropped.
 */
public class Aiolos {
    private static final Aiolos instance = new Aiolos();
    /** Set once the first start has been marked (install report time, new user). */
    private static final String FIRST_START_KEY = "aiolos_first_start";

    private Context context;

    private Aiolos() {
    }

    public static Aiolos getInstance() {
        return instance;
    }

    /** Starts the SDK for the app key and channel given by the host. A second call does nothing. */
    public synchronized void init(Context context, String appKey, String channel) {
        if (this.context != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AiolosBuildInfo.packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            AiolosBuildInfo.versionName = info.versionName == null ? "" : info.versionName;
            AiolosBuildInfo.versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AiolosBuildInfo.buildChannel = channel == null ? "" : channel;
        // UploadManager makes its Handler when first touched, which needs this (main) thread's Looper.
        UploadManager uploadManager = UploadManager.getInstance();

        ClientInfo.getInstance().init(appKey, channel);
        AreaCache.getInstance().init(app);
        AccountCache.getInstance().init(app);
        AppInfoCache.getInstance().init(app);
        DeviceInfo.getInstance().init(app, appKey, channel);
        DeviceIdManager.getInstance().init(app, appKey, channel);
        SwitchManager.getInstance().init(app, appKey, AiolosBuildInfo.versionCode);
        EventLogic.getInstance().init(app, appKey, channel);
        CrashManager.get().init(app);
        boolean firstStart = !PrefsHelper.getBoolean(app, FIRST_START_KEY, false);
        if (firstStart) {
            uploadManager.setContext(app);
        }
        uploadManager.init(app, appKey, channel);
        PageTracker.getInstance().init(app, appKey, AiolosBuildInfo.versionName);
        uploadManager.registerListener(PageTracker.getInstance().getPageCallback());
        ModuleManager.getInstance().init(app, appKey, channel);
        TrackManager.getInstance().init(app, appKey, channel);
        if (firstStart) {
            TrackManager.getInstance().markFirstStartup(app);
            AppTrackingManager.getInstance().saveFirstStartupTime(app);
            // Day 0 of use: from here on each upload sends the days of use ("sty").
            PrefsHelper.putLong(app, PrefsHelper.operationDaysKey, 0L);
            PrefsHelper.putBoolean(app, FIRST_START_KEY, true);
        }
        AppTrackingManager.getInstance().init(app, AiolosBuildInfo.packageName, AiolosBuildInfo.packageName);
        if (!TrackManager.getInstance().hasPostedActing(app)) {
            TrackManager.getInstance().checkUpload();
        }
        // From here on calls are taken: the ANR monitor's thread may already record events.
        this.context = app;
        AnrMonitor.getInstance().start(app, appKey, AiolosBuildInfo.versionName);
    }

    /**
     * An activity of the app becomes visible: opens or continues the session. (Started/stopped, not resumed/paused:
     * on a change of screen the next one starts before the last one stops, so the count of open screens stays above 0.)
     */
    public void onStart(Activity activity) {
        if (context == null) {
            return;
        }
        UsageDays.beginSession();
        UploadManager.getInstance().onStart();
        EventLogic.getInstance().resume();
        ModuleManager.getInstance().onFrontView();
    }

    /** An activity of the app is no longer visible; when none is left, use time is recorded and the caches uploaded. */
    public void onStop(Activity activity) {
        if (context == null) {
            return;
        }
        UsageDays.endSession();
        EventLogic.getInstance().pause();
        TrackManager.getInstance().onPause();
        AppTrackingManager.getInstance().reportPending();
        ModuleManager.getInstance().onBackground();
        UploadManager.getInstance().onPause();
    }

    /** Records the last use time and uploads; the listener is told when done (at once when offline). */
    public void onExit(IOnExitListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onExit();
            }
            return;
        }
        TrackManager.getInstance().onExit();
        AppTrackingManager.getInstance().onDestroy();
        AnrMonitor.getInstance().stop();
        UploadManager.getInstance().onExit(listener);
    }

    public boolean isDebug() {
        return AiolosDebug.getInstance().isDebug();
    }

    public void setDebug(boolean debug) {
        AiolosDebug.getInstance().setDebug(debug);
    }

    public void recordEvent(String eventId) {
        if (context != null) {
            EventLogic.getInstance().logEvent(eventId);
        }
    }

    public void recordEvent(String eventId, String param1) {
        recordEvent(eventId, param1, null);
    }

    public void recordEvent(String eventId, String param1, String param2) {
        if (context != null) {
            EventLogic.getInstance().logEventWithParams(eventId, param1, param2);
        }
    }

    public void startEvent(String eventId) {
        if (context != null) {
            EventLogic.getInstance().startTiming(eventId);
        }
    }

    public void startEvent(String eventId, String param1) {
        startEvent(eventId, param1, null);
    }

    public void startEvent(String eventId, String param1, String param2) {
        if (context != null) {
            EventLogic.getInstance().startTimingWithParams(eventId, param1, param2);
        }
    }

    public void endEvent(String eventId) {
        if (context != null) {
            EventLogic.getInstance().endTiming(eventId);
        }
    }

    /** A screen (no sprite) or a view in it (with sprite) is shown. */
    public void viewActivating(String screenName) {
        viewActivating(screenName, "");
    }

    public void viewActivating(String screenName, String spriteName) {
        if (context != null) {
            PageTracker.getInstance().onViewActivating(screenName, spriteName == null ? "" : spriteName);
        }
    }

    /** Where the engine's native code is (screen and view), named in a crash record. */
    public void cppCrashPath(String screenName) {
        cppCrashPath(screenName, "");
    }

    public void cppCrashPath(String screenName, String spriteName) {
        CrashManager.get().viewActivating(screenName, spriteName);
    }

    public void caughtLuaError(String error) {
        CrashManager.get().caughtError("lua", error);
    }

    public void caughtU3dError(String error) {
        CrashManager.get().caughtError("u3d", error);
    }

    /** A custom tag, sent with every upload while it has a value. */
    public void setTag(String key, String value) {
        if (context != null) {
            UploadManager.getInstance().addTagProperty(key, value);
        }
    }

    /** A user field (bym, bsx, bag, uct, uco, pho, pow, bna...); an empty value clears it. */
    public void setCS(String key, String value) {
        if (context == null || key == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            UploadManager.getInstance().clearUserInfo(key);
        } else {
            UploadManager.getInstance().setUserInfo(key, value);
        }
        ModuleManager.getInstance().addValue(key, value);
        AccountCache.getInstance().put(key, value);
    }

    /** A module ("parent") is opened: its values are gathered until it closes. */
    public void registerModule(String moduleName) {
        if (context != null) {
            ModuleManager.getInstance().registerModule(moduleName);
        }
    }

    public void closeModule(String moduleName) {
        if (context != null) {
            ModuleManager.getInstance().onModuleClosed(moduleName);
        }
    }

    /** The user was sent to another app from a promotion: track id and {target app: value}. */
    public void startTrack(String trackId, Map<String, String> params) {
        if (context != null) {
            TrackManager.getInstance().addTrackWithParams(trackId, "", params);
        }
    }

    public String getAndroidId(Context context) {
        String id = DeviceIds.getAndroidId(context);
        return id == null ? "" : id;
    }

    public ABTest getABTest(String testId) {
        return new ABTest(context, testId);
    }
}
