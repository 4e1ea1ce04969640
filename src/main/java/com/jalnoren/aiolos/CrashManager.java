package com.jalnoren.aiolos;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.event.UploadManager;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.TimeUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash records: an uncaught Java exception, and the errors the engine reports (Lua, Unity), each kept as one line
 * of files/crash.cache with the screen and view last activated ({"cty","cin","ctm","csn","cvn","eud"}), sent as
 * "crash" when the crash switch is on. After an uncaught exception the caches are uploaded (type 4) and then the
 * exception is handed to the handler that was there before.
 */
public class CrashManager {
    private static final CrashManager instance = new CrashManager();
    private Context context;
    private File cacheFile;
    private String screenName = "";
    private String spriteName = "";
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean handlerInstalled;
    private volatile Thread crashedThread;
    private volatile Throwable crash;

    private CrashManager() {
    }

    public static CrashManager get() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        try {
            cacheFile = FileUtils.getFile(context, "crash.cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handlerInstalled) {
            handlerInstalled = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    crashedThread = thread;
                    crash = throwable;
                    record("java", stackTrace(throwable));
                    UploadManager.getInstance().upload(4);
                    // The upload's reply hands the exception on; without a reply within 3 s it is handed on here.
                    long end = System.currentTimeMillis() + 3000;
                    while (crash != null && System.currentTimeMillis() < end) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    defaultUnCaughtExceptionHandler();
                }
            });
        }
    }

    /** The screen and view now shown, named in the next crash record. */
    public void viewActivating(String screenName, String spriteName) {
        this.screenName = screenName == null ? "" : screenName;
        this.spriteName = spriteName == null ? "" : spriteName;
    }

    /** An error the engine caught (type "lua" or "u3d"). */
    public void caughtError(String type, String error) {
        record(type, error);
    }

    /** Hands the uncaught exception to the handler that was there before this one. */
    public void defaultUnCaughtExceptionHandler() {
        Throwable throwable;
        synchronized (this) {
            throwable = crash;
            crash = null;
        }
        if (previousHandler != null && throwable != null) {
            previousHandler.uncaughtException(crashedThread, throwable);
        }
    }

    public JSONArray readCrashDataFromCache() {
        JSONArray records = new JSONArray();
        try {
            ArrayList<String> lines = FileUtils.readLines(cacheFile);
            if (lines != null) {
                for (String line : lines) {
                    records.put(new JSONObject(line));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    public void clearCrashCache() {
        try {
            FileUtils.clearFile(cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void record(String type, String info) {
        if (cacheFile == null) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("cty", type);
            record.put("cin", info == null ? "" : info);
            record.put("ctm", TimeUtil.currentSeconds() + "");
            record.put("csn", screenName);
            record.put("cvn", spriteName);
            record.put("eud", AiolosBuildInfo.sessionId);
            FileUtils.appendLine(cacheFile, record.toString(), true);
        } catch (Exception e) {
            if (AiolosDebug.getInstance().isDebug()) {
                Log.e("com.jalnoren.aiolos", "crash record failed", e);
            }
        }
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
