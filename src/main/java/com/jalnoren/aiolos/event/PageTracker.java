/*
 * Buffers page and view records in memory as AppConfig objects and flushes each batch as one JSON
 * line to a cache file. A call with an empty sprite name opens a screen record, which the next
 * screen activation or the page callbacks close. A call with a sprite name adds a view record, or
 * raises the repeat count of the last one. The callback from getPageCallback closes open records,
 * calls saveToCache and then resetState, so numbering restarts with each flushed batch. init must
 * run first, because the list and the cache file are created there.
 */
package com.jalnoren.aiolos.event;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.CrashManager;
import com.jalnoren.aiolos.data.AppConfig;
import com.jalnoren.aiolos.interfaces.PageCallback;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.TimeUtil;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageTracker {
    private Context context;
    private String appKey;
    private String appVersion;
    /**
     * Offset subtracted from every screen duration; onPageChange sets it, and it is zeroed after
     * recordPage closes a screen record or when resetState runs.
     */
    private long pageStartTime;
    /**
     * Running number of view records across the whole batch, stored through setViewIndex; only
     * resetState zeroes it.
     */
    private int entrySeq;
    /**
     * Number of view records in the current screen, stored through setViewIndexInScreen; each screen
     * activation zeroes it, so views count from 1 again on every screen.
     */
    private int pageSeq;
    /**
     * Screen name joined with sprite name for the last view activation; the same key on the next
     * view activation counts as a repeat, not a new record.
     */
    private String lastPageKey = "";
    /**
     * Screen counter within a batch, stored through setScreenIndex.
     */
    private int screenSeq;
    private String currentSessionId;
    /**
     * Null until init; records are appended in activation order and removed by saveToCache, which
     * is why the lookups below scan from the end.
     */
    private ArrayList<AppConfig> entries;
    private File cacheFile;
    private String cacheFileName = "page_tracking.cache";

    public static synchronized PageTracker getInstance() {
        return instance;
    }

    private static final PageTracker instance = new PageTracker();

    private PageTracker() {
    }

    /**
     * entries and cacheFile stay null until this runs, and the methods that check them return
     * without doing anything; calling it again discards records that were not saved.
     */
    public void init(Context context, String appKey, String appVersion) {
        this.context = context;
        this.appKey = appKey;
        this.appVersion = appVersion;
        entries = new ArrayList<>();
        initCacheFile();
    }

    private void initCacheFile() {
        cacheFile = FileUtils.getFile(context, cacheFileName);
    }

    /**
     * Each call returns a new callback object, but they all read and write this singleton's shared
     * fields.
     */
    public PageCallback getPageCallback() {
        return new PageCallback() {
            @Override
            public void onPageChange(boolean isNewSession, long time, String sessionId) {
                // Session id and start time are stored even when isNewSession is false, so later
                // records use them.
                currentSessionId = sessionId;
                pageStartTime = time;
                try {
                    long curSeconds = TimeUtil.currentSeconds();
                    if (isNewSession) {
                        if (entries != null && entries.size() > 0) {
                            AppConfig entry = getLastUnnamedEntry();
                            if (entry != null) {
                                entry.setScreenEnded("1");
                                // pageStartTime was just set to the time passed in; with now 1000,
                                // a screen start of 940 and time 10, the stored duration is 50.
                                long duration = curSeconds - entry.getScreenStartTime() - pageStartTime;
                                entry.setScreenDuration(duration);
                            }
                            AppConfig sEntry = getLastNamedEntry();
                            if (sEntry != null) {
                                sEntry.setViewEnded("1");
                            }
                            // The flush runs only when the list is not empty; counters are reset
                            // after it, so the next batch numbers from 1.
                            PageTracker.getInstance().saveToCache();
                            // 重置跟踪
                            resetState();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageTimeout(long time) {
                // Unlike onPageChange, this keeps currentSessionId and pageStartTime and flushes
                // no matter which activity is shown.
                try {
                    long curSeconds = TimeUtil.currentSeconds();
                    if (entries != null && entries.size() > 0) {
                        AppConfig entry = getLastUnnamedEntry();
                        if (entry != null) {
                            entry.setScreenEnded("1");
                            long duration = curSeconds - entry.getScreenStartTime() - pageStartTime;
                            entry.setScreenDuration(duration);
                        }
                        AppConfig sEntry = getLastNamedEntry();
                        if (sEntry != null) {
                            sEntry.setViewEnded("1");
                        }
                        PageTracker.getInstance().saveToCache();
                        // 重置跟踪
                        resetState();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageStateChange(boolean isBackHome, long currentTimeMillis) {

            }
        };
    }

    private void resetPageStartTime() {
        pageStartTime = 0;
    }

    private void resetLastPageKey() {
        lastPageKey = "";
    }

    private void resetPageSeq() {
        pageSeq = 0;
    }

    private void resetScreenSeq() {
        screenSeq = 0;
    }

    private void resetEntrySeq() {
        entrySeq = 0;
    }


    /**
     * An empty sprite name records a screen activation and a non-empty one a view activation; the
     * activation is recorded before CrashManager is told about it.
     */
    public void onViewActivating(String markPath, String markResult) {
        recordPage(markPath, markResult);
        // Crash View汇报
        CrashManager.get().viewActivating(markPath, markResult);

        if (AiolosDebug.getInstance().isDebug()) {
            Log.e("com.example.aiolos", "【example-aiolos】viewActivating:[screenName:" + markPath + ",spriteName:" + markResult + "]");
        }
    }

    /**
     * Does nothing before init or when screenName is null or empty.
     */
    private void recordPage(String screenName, String spriteName) {
        //非法名称就直接返回
        if (entries != null) {
            if (screenName != null && !"".equals(screenName)) {
                if (spriteName != null && !"".equals(spriteName)) {
                    String tmpKey = screenName + spriteName;
                    if (tmpKey == null || "".equals(tmpKey)) {
                        return;
                    }
                    // A repeated pair raises the view count of the last view record, so the same
                    // view activated three times in a row leaves one record with view count 3.
                    if (lastPageKey.equals(tmpKey)) {
                        if (entries.size() > 0) {
                            AppConfig entry = getLastNamedEntry();
                            if (entry != null) {
                                entry.setViewCount(entry.getViewCount() + 1);
                            }
                        }
                    } else {
                        long time = TimeUtil.currentSeconds();
                        AppConfig entry = new AppConfig();
                        // The session id comes from the last onPageChange while the screen name
                        // is the one passed here.
                        entry.setSessionId(currentSessionId);
                        entry.setSpriteName(spriteName);
                        entry.setScreenName(screenName);
                        entry.setViewTime(time);
                        entry.setViewCount(1);
                        // Both counters are raised before use, so the first view after a reset
                        // gets 1 for each.
                        entrySeq++;
                        entry.setViewIndex(entrySeq);
                        pageSeq++;
                        entry.setViewIndexInScreen(pageSeq);
                        if (entries.size() > 0) {
                            AppConfig lastEntry = getLastNamedEntry();
                            if (lastEntry != null) {
                                // Links each view record to the sprite name of the view before it;
                                // the first record in a batch has none set.
                                entry.setLastSpriteName(lastEntry.getSpriteName());
                            }
                        }
                        // lastPageKey is updated below for new and repeated views alike, so the
                        // next comparison always uses the latest pair.
                        entries.add(entry);
                    }
                    //记录当前页面，下面用到
                    lastPageKey = tmpKey;
                }
                //spriteName 为空
                else {
                    //每次view激活时，重置页面内的seq
                    resetPageSeq();
                    // Screen activation: the new record starts a screen, and the previous screen
                    // record, if there is one, is closed.
                    long time = TimeUtil.currentSeconds();
                    AppConfig entry = new AppConfig();
                    entry.setSessionId(currentSessionId);
                    // Start time in seconds, later used to work out this screen's duration.
                    entry.setScreenStartTime(time);
                    entry.setScreenName(screenName);
                    resetPageSeq();
                    screenSeq++;
                    entry.setScreenIndex(screenSeq);
                    if (entries.size() > 0) {
                        AppConfig lastEntry = getLastUnnamedEntry();
                        if (lastEntry != null) {
                            // Closes the previous screen: 1200 minus a start of 1100 minus a
                            // pageStartTime of 0 stores 100. Its screen name is copied into the
                            // new record's last screen name, and pageStartTime is zeroed so it is
                            // subtracted only once.
                            lastEntry.setScreenDuration(time - lastEntry.getScreenStartTime() - pageStartTime);
                            entry.setLastScreenName(lastEntry.getScreenName());
                            resetPageStartTime();
                        }
                    }

                    entries.add(entry);
                }
            }
        }
    }

    /**
     * Screen records are told apart from view records by an empty sprite name; returns the newest one,
     * or null when there is none or the scan throws.
     */
    public AppConfig getLastUnnamedEntry() {
        try {
            if (entries != null && entries.size() > 0) {
                //这里要倒序
                for (int i = entries.size() - 1; i >= 0; i--) {
                    AppConfig entry = entries.get(i);
                    if ("".equals(entry.getSpriteName())) {
                        return entry;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Newest record with a non-empty sprite name, meaning a view record, or null.
     */
    public AppConfig getLastNamedEntry() {
        try {
            if (entries != null && entries.size() > 0) {
                //这里要倒序
                for (int i = entries.size() - 1; i >= 0; i--) {
                    AppConfig entry = entries.get(i);
                    if (!"".equals(entry.getSpriteName())) {
                        return entry;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * 持久化
     */
    @SneakyThrows
    public void saveToCache() {
        // Only init sets cacheFile, so this check also keeps the synchronized block below off a
        // null list.
        if (cacheFile == null) {
            return;
        }
        synchronized (entries) {
            JSONArray values = new JSONArray();
            // Each record becomes one object with short keys; loadCache hands these objects back
            // unchanged, so renaming a key changes what cache readers receive.
            for (AppConfig item : entries) {
                JSONObject entry = new JSONObject();
                entry.put("vna", item.getSpriteName());
                entry.put("vcc", item.getViewCount());
                entry.put("vct", item.getViewTime());
                entry.put("vin", item.getViewIndex());
                entry.put("vis", item.getViewIndexInScreen());
                entry.put("sid", item.getSessionId());
                entry.put("vlv", item.getLastSpriteName());
                entry.put("ved", item.getViewEnded());
                entry.put("sna", item.getScreenName());
                entry.put("sin", item.getScreenIndex());
                entry.put("set", item.getScreenStartTime());
                entry.put("ssd", item.getScreenDuration());
                entry.put("sls", item.getLastScreenName());
                entry.put("sed", item.getScreenEnded());
                entry.put("scm", item.getNote());
                entry.put("sch", item.getKind());
                entry.put("vcm", item.getCaption());
                entry.put("vch", item.getLevel());
                values.put(entry);
            }
            // The whole batch is written as one line holding a JSON array, the line format that
            // loadCache parses.
            if (values.length() > 0) {
                String cacheContent = values.toString();
                // 只有页面跟踪开关打开时才写入文件
                if (SwitchManager.getInstance().getSwitchState().pageTrackingSwitch) {
                    FileUtils.appendLine(cacheFile, cacheContent, true);
                }
            }
            // The list is cleared even when the switch is off, so records that were not written
            // are dropped rather than kept for later.
            entries.clear();
        }
    }

    /**
     * 读取本地缓存
     */
    @SneakyThrows
    public JSONArray loadCache() {
        // Joins every line's array into one flat array and returns an empty one when readLines
        // gives null or no lines; a line that is not a JSON array throws JSONException undeclared,
        // because of SneakyThrows.
        JSONArray items = new JSONArray();
        ArrayList<String> itemStrs = FileUtils.readLines(cacheFile);
        if (itemStrs != null && itemStrs.size() > 0) {
            for (int i = 0; i < itemStrs.size(); i++) {
                JSONArray entryArray = new JSONArray(itemStrs.get(i));
                for (int j = 0; j < entryArray.length(); j++) {
                    items.put(entryArray.getJSONObject(j));
                }
            }
        }

        return items;
    }

    /**
     * 清除本地数据
     */
    public void clearCache() {
        // Empties the file and resets the counters, but records still in memory stay and are
        // written by the next saveToCache.
        if (cacheFile != null) {
            FileUtils.clearFile(cacheFile);
            resetState();
        }
    }

    /**
     * 重置最后的状态信息，只针对 page跟踪
     */
    public void resetState() {
        //【1】重置页面起始时间
        resetPageStartTime();
        //【2】重置最后一个的页面key
        resetLastPageKey();
        //【3】重置页面内view
        resetScreenSeq();
        //【4】重置页面内 seq
        resetPageSeq();
        //【5】重置记录序号
        resetEntrySeq();
    }

}
