/*
 * Records analytics events as SettingsInfo objects, buffers them in memory and appends each one as
 * a JSON line to a cache file that callers can read back or clear. Count events are built here
 * directly, while timed events are built by EventTimerManager on endEvent and pushed back through
 * addEvent. Each logging call adds its event and then writes the whole buffer to the file, so the
 * buffer is normally empty between calls. init must come first: before it, events is null and
 * addEvent drops everything, and cacheFile is unset. pause and resume only forward to
 * EventTimerManager.
 */
package com.jalnoren.aiolos.event;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.data.SettingsInfo;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class EventLogic {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final EventLogic instance = new EventLogic();

    private Context context;
    private String appKey;
    private String channel;

    private String cacheFileName = "event.cache";
    private File cacheFile;


    /**
     * Buffer between addEvent and writeEventsToCache, null until initCache creates it.
     */
    private CopyOnWriteArrayList<SettingsInfo> events;

    private EventLogic() {
    }

    public static synchronized EventLogic getInstance() {
        return instance;
    }

    public void init(Context context, String key, String channel) {
        if (PatchProxy.proxy(new Object[]{context, key, channel}, this, changeQuickRedirect, false, "do(Context,String,String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.appKey = key;
        this.channel = channel;

        // initCache creates the buffer and resolves the cache file; EventTimerManager.init then
        // creates the map that startTiming and endTiming rely on.
        initCache();
        EventTimerManager.getInstance().init(context);
    }


    //应用关闭时的处理
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTimerManager.getInstance().pause();
    }

    //重新打开应用的处理
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTimerManager.getInstance().onResume();
    }

    //单打点，计数统计
    public void logEvent(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SettingsInfo event = new SettingsInfo();
        event.setEventId(eventId);
        // Type "0" is used for count events (timed ones use "10"), time holds the current second
        // and value is here "0".
        event.setSessionId(AiolosBuildInfo.sessionId);
        event.setType("0");
        // Whole seconds turned into text, so 1700000000 becomes "1700000000".
        event.setTime("" + TimeUtil.currentSeconds());
        event.setValue("0");
        event.setAppVersion(AiolosBuildInfo.versionName);
        addEvent(event);

        // A write failure is printed and swallowed, and events not yet cleared stay buffered for
        // the next write.
        try {
            writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //单打点，计数统计
    public void logEventWithParams(String eventId, String param1, String param2) {
        if (PatchProxy.proxy(new Object[]{eventId, param1, param2}, this, changeQuickRedirect, false, "do(String,String,String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SettingsInfo event = new SettingsInfo();
        event.setEventId(eventId);
        event.setSessionId(AiolosBuildInfo.sessionId);
        event.setType("0");
        event.setTime("" + TimeUtil.currentSeconds());
        event.setValue("0");
        // The two parameters go into param1 and param2, which the cache writes as "ea1" and
        // "ea2".
        event.setParam1(param1);
        event.setParam2(param2);
        event.setAppVersion(AiolosBuildInfo.versionName);
        addEvent(event);

        try {
            writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始计时
    public void startTiming(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starting only registers the event with the timer, and nothing reaches the buffer or the
        // cache until endTiming.
        EventTimerManager.getInstance().startEvent(eventId);
    }

    //开始计时
    public void startTimingWithParams(String eventId, String param1, String param2) {
        if (PatchProxy.proxy(new Object[]{eventId, param1, param2}, this, changeQuickRedirect, false, "if(String,String,String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EventTimerManager.getInstance().startEventWithParams(eventId, param1, param2);
    }

    //结束计时
    public void endTiming(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // endEvent adds the finished event here through addEvent, and the write below moves it
        // into the cache file; an id with no matching start adds nothing, and the write is then a
        // no-op on an empty buffer.
        EventTimerManager.getInstance().endEvent(eventId);
        try {
            writeEventsToCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<String> getCachedEvents() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return readCachedEvents();
    }

    //添加到内存中
    public void addEvent(SettingsInfo settingsInfo) {
        if (PatchProxy.proxy(new Object[]{settingsInfo}, this, changeQuickRedirect, false, "do(g)", new Class[]{SettingsInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Drops the event silently when it is null or before init, while events is still null.
        if (settingsInfo == null || events == null) return;
        events.add(settingsInfo);
    }

    public void flush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only empties the cache file, without writing the in-memory buffer first.
        clearCache();
    }


    private void initCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check keeps a second init from discarding events already buffered.
        if (events == null) {
            events = new CopyOnWriteArrayList<SettingsInfo>();
        }
        cacheFile = FileUtils.getFile(context, cacheFileName);
    }


    //将内存中的数据写到文件中
    public void writeEventsToCache() {
        try {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Each event becomes one line; for example, logEvent("a") at second 100 yields eid
            // "a", etp "0", eva "100" and eex "0" plus eud and ave, while ea1 and ea2 are
            // left out when null, since JSONObject.put with a null value removes the key.
            if (events != null && events.size() > 0) {
                List<SettingsInfo> snapshot = new ArrayList<SettingsInfo>(events);
                for (SettingsInfo settingsInfo : snapshot) {
                    JSONObject temp = new JSONObject();
                    temp.put("eid", settingsInfo.getEventId());
                    temp.put("eud", settingsInfo.getSessionId());
                    temp.put("etp", settingsInfo.getType());
                    temp.put("eva", settingsInfo.getTime());
                    temp.put("eex", settingsInfo.getValue());
                    temp.put("ea1", settingsInfo.getParam1());
                    temp.put("ea2", settingsInfo.getParam2());
                    temp.put("ave", settingsInfo.getAppVersion());
                    String body = temp.toString();
                    FileUtils.appendLine(cacheFile, body, true);
                }
                // The written events are removed only after every one has been appended, so if
                // appendLine throws partway, the whole list remains and is written again next time.
                for (SettingsInfo written : snapshot) {
                    events.remove(written);
                }
                if (AiolosDebug.getInstance().isDebug()) {
                    Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】EventLogic writeDataEventToCache success!");
                }
            }
        } catch (Throwable thrown) {
            //受检异常不声明，原样抛出
            throw sneakyThrow(thrown);
        }
    }


    public List<String> readCachedEvents() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "char()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // One JSON event per line, as appended by writeEventsToCache; events still held in memory
        // are not included.
        return FileUtils.readLines(cacheFile);
    }

    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FileUtils.clearFile(cacheFile);
    }

    public void onStart() {
    }


    public void onStop() {
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping: the cast to T is unchecked,
     * so the compiler accepts it and the original exception reaches callers of writeEventsToCache
     * unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(...),
     * since the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
