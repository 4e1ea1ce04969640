/*
 * Finds ANR trace files for this app, keeps a small JSON cache of them with a status on each
 * entry, and uploads at most the newest one per day. start() runs a background thread that loads
 * the cache, scans the trace directory through TraceParser, and merges the two so the cache
 * mirrors the current trace files, newest first. It saves the result and, if the anr switch is on
 * and no upload succeeded today, zips and uploads entry 0. It then watches the directory so that
 * traces written later are prepended to the shared cachedRecords. The upload callback marks the
 * entry done, saves the cache and stores the day number.
 */
package com.jalnoren.aiolos.anr;

import android.content.Context;
import android.os.FileObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.event.SwitchManager;
import com.jalnoren.aiolos.sync.ServerConfig;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.TextFileReader;
import com.jalnoren.aiolos.storage.ZipUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有 anr 都记录一次
 * 启动时遍历一次
 * <p>
 * 如果上一次上传不是今天，
 * 则上传最新一条 anr，根据状态执行不同动作
 * <p>
 * cache=[
 * { path:'', time:'100000', status:[0,1,2] }, // 0 未归档，1 归档完成，2 上传完成
 * ]
 */
public class AnrMonitor {
    /**
     * Passed to every PatchProxy.proxy call below; whenever the proxy result reports isSupported,
     * that result is returned in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load, so getInstance only returns it and every caller shares one
     * cache and one observer.
     */
    private static final AnrMonitor INSTANCE = new AnrMonitor();

    /**
     * context, appKey and appVersion are set only by start() and are read later on worker threads
     * and in callbacks, so they stay null until start() runs.
     */
    private Context context;
    private String appKey;
    private String appVersion;
    /**
     * Resolved through FileUtils.getFile for both loading and saving, so the two always use the
     * same file.
     */
    private String cacheFileName = "anr_info.cache";
    /**
     * Scanned at start and watched afterwards; it ends with a slash because observer events supply
     * only a file name, which is appended to it.
     */
    private String anrDirectory = "/data/anr/";
    /**
     * JSON array of {status, path, time} entries, newest first; shared by the start thread, the
     * file observer and the upload callback, and replaced as a whole by the merge and by
     * handleFile.
     */
    private JSONArray cachedRecords;
    /**
     * Preference key holding the day number, from currentDay, of the last successful upload.
     */
    private String uploadDayKey = "anr_upload_time";
    /**
     * Null until the start thread creates it after the first scan.
     */
    private AnrFileObserver fileObserver = null;

    private AnrMonitor() {
    }

    public static synchronized AnrMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; all file and network work runs on a new thread.
     */
    public void start(Context context, String appKey, String appVersion) {
        if (PatchProxy.proxy(new Object[]{context, appKey, appVersion}, this, changeQuickRedirect, false, "do(Context,String,String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.appKey = appKey;
        this.appVersion = appVersion;
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The cache must be loaded before merging so that entries already archived or
                // uploaded keep their status across the rescan.
                AnrMonitor.this.cachedRecords = AnrMonitor.this.loadCachedRecords(AnrMonitor.this.context);
                List anrRecords = AnrMonitor.this.collectTraceRecords();
                // The merged array replaces the cache, so entries whose trace file is gone are
                // dropped; it is saved before any upload step rewrites it.
                AnrMonitor.this.cachedRecords = AnrMonitor.this.mergeRecords(AnrMonitor.this.cachedRecords, anrRecords);
                AnrMonitor.this.saveCachedRecords(AnrMonitor.this.context, AnrMonitor.this.cachedRecords);
                // Uploading needs a non-empty cache, the anr switch on, and a day number greater
                // than that of the last successful upload; a failed upload stores no day, so the
                // next start on the same day tries again.
                boolean canUpload = AnrMonitor.this.cachedRecords != null && AnrMonitor.this.cachedRecords.length() > 0 && SwitchManager.getInstance().getSwitchState().anrSwitch && AnrMonitor.this.shouldUploadToday();
                AnrMonitor.this.logDebug("canUpload:" + canUpload);
                if (canUpload) {
                    AnrMonitor.this.uploadLatest(AnrMonitor.this.cachedRecords);
                }
                // Watching starts only after the startup scan and upload step; traces written
                // after this point are handled by AnrFileObserver.
                AnrMonitor.this.fileObserver = new AnrFileObserver();
                AnrMonitor.this.fileObserver.startWatching();
            }
        }).start();

    }

    /**
     * Does nothing if the start thread has not yet created the observer.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
    }


    /**
     * Returns records for trace files in the ANR directory whose command line equals this app's
     * package name, newest file first; a missing directory gives an empty list, and a file that
     * fails to parse is skipped after its exception is printed.
     */
    private List<AnrRecord> collectTraceRecords() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<AnrRecord> anrList = new ArrayList<>();
        File anrDir = new File(anrDirectory);
        if (!anrDir.exists()) {
            return anrList;
        }
        File[] files = anrDir.listFiles();
        if (files != null && files.length > 0) {
            // Newest trace files first, so index 0 of the merged cache is the latest ANR.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    long ta = a.lastModified();
                    long tb = b.lastModified();
                    // Reverse order: for files modified at 100 and 200, compare(100-file,
                    // 200-file) returns 1, so the file at 200 sorts first.
                    return ta == tb ? 0 : (ta > tb ? -1 : 1);
                }
            });
            for (File file : files) {
                if (TraceParser.isTraceFile(file)) {
                    try {
                        AnrRecord anrRecord = TraceParser.parse(file);
                        // Traces of other processes are skipped because their Cmd line differs
                        // from the package name.
                        if (anrRecord != null && TextUtils.equals(AiolosBuildInfo.packageName, anrRecord.cmdLine)) {
                            anrList.add(anrRecord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return anrList;
    }

    /**
     * Builds a new array in the order of anrRecords, matching each trace to a cached entry by its
     * time string. For example, cache [{time:T1,status:2}] with traces [T2,T1] gives [a new T2
     * entry with status 0, the same T1 object with status 2]. An empty trace list returns an empty
     * array, which clears the cache once saved; a JSONException stops the loop and returns what
     * was merged so far.
     */
    private JSONArray mergeRecords(@NonNull JSONArray cachedRecords, @NonNull List<AnrRecord> anrRecords) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cachedRecords, anrRecords}, this, changeQuickRedirect, false, "do(JSONArray,List)", new Class[]{JSONArray.class, List.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        JSONArray merged = new JSONArray();
        if (anrRecords.size() == 0) {
            return merged;
        }
        try {
            for (AnrRecord anrRecord : anrRecords) {
                JSONObject currentRecord = null;
                int cachedRecordCount = cachedRecords.length();
                int i = 0;
                while (true) {
                    if (i >= cachedRecordCount) {
                        break;
                    }
                    JSONObject cachedRecord = cachedRecords.getJSONObject(i);
                    if (!TextUtils.equals(anrRecord.time, cachedRecord.getString("time"))) {
                        i++;
                    } else {
                        // 未归档的记录更新为最新的 trace 路径
                        if (cachedRecord.getInt("status") < 1) {
                            cachedRecord.put("path", anrRecord.path);
                        }
                        // The cached object itself is reused, so its status and any archived zip
                        // path carry over.
                        currentRecord = cachedRecord;
                        break;
                    }
                }
                if (currentRecord == null) {
                    // An event is recorded only when a trace time has no cached entry.
                    currentRecord = createRecord(anrRecord);
                }
                merged.put(currentRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return merged;
    }

    /**
     * New entries start at status 0 with the raw trace path; the ANR event is recorded on every
     * call, whether from the startup merge or from the observer.
     */
    private JSONObject createRecord(AnrRecord anrRecord) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{anrRecord}, this, changeQuickRedirect, false, "do(b)", new Class[]{AnrRecord.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        logDebug("new anr happen");
        JSONObject currentRecord = new JSONObject();
        currentRecord.put("status", 0);
        currentRecord.put("path", anrRecord.path);
        currentRecord.put("time", anrRecord.time);
        Aiolos.getInstance().recordEvent("8B0C30FD-A82A-79BF-6692-AABCF50B9C1D", "java", "anr");
        return currentRecord;
    }

    /**
     * Only entry 0, the newest, is considered: status 2 means it is already uploaded, status 0 is
     * zipped first, and status 1 goes straight to upload.
     */
    private void uploadLatest(JSONArray cachedRecords) {
        if (PatchProxy.proxy(new Object[]{cachedRecords}, this, changeQuickRedirect, false, "do(JSONArray)", new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // start() calls this only with a non-empty array, so index 0 exists.
            JSONObject latestEntry = cachedRecords.getJSONObject(0);
            if (latestEntry == null) {
                return;
            }
            int stauts = latestEntry.getInt("status");
            if (stauts > 1) {
                return;
            }
            if (stauts < 1) {
                archiveTrace(latestEntry);
            }
            // uploadTrace checks the status again, so if zipping failed and the entry is still at
            // 0, nothing is sent.
            uploadTrace(latestEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zips the trace into the app's files/anr/ directory. Only on success does it set status 1,
     * point path at the zip and save the whole shared cache, which holds this same object.
     */
    private void archiveTrace(@NonNull JSONObject traceEntry) {
        if (PatchProxy.proxy(new Object[]{traceEntry}, this, changeQuickRedirect, false, "do(JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String tracePath = traceEntry.getString("path");
            String targetPath = context.getFilesDir().getAbsolutePath() + "/anr/" + buildZipName();
            try {
                ZipUtil.zipFile(tracePath, targetPath);
                traceEntry.put("status", 1);
                traceEntry.put("path", targetPath);
                saveCachedRecords(context, cachedRecords);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request runs on its own thread; in the success callback, the status change and save
     * happen while holding the AnrMonitor lock that the file observer also takes while editing the
     * cache.
     */
    private void uploadTrace(@NonNull final JSONObject trace) {
        if (PatchProxy.proxy(new Object[]{trace}, this, changeQuickRedirect, false, "if(JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            int status = trace.getInt("status");
            if (status >= 1) {
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            String path = trace.getString("path");
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            File file = new File(path);
                            Map<String, Object> requestMap = new HashMap<>();
                            requestMap.put("data", file);
                            requestMap.put("app_key", AnrMonitor.this.appKey);
                            // app_version takes the build info's versionCode, not the appVersion
                            // passed to start().
                            requestMap.put("app_version", AiolosBuildInfo.versionCode);
                            // A start event is recorded before sending; the callbacks then record
                            // either success or, through reportFailure, a failure plus its detail.
                            AnrMonitor.this.reportEvent("开始");
                            HttpManager.getInstance().upload(ServerConfig.url("http://upload.kidsplay.example/", "/aiolos/anr"), requestMap, new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                    if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, "onFailure(Call,IOException)", new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    e.printStackTrace();
                                    AnrMonitor.this.logDebug("uploadZipFile fail");
                                    AnrMonitor.this.reportFailure(e.getMessage());
                                }

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "onResponse(Call,Response)", new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // A non-2xx reply or a missing body is reported with the HTTP
                                    // code as its detail, e.g. "500".
                                    if (!response.isSuccessful() || response.body() == null) {
                                        response.close();
                                        AnrMonitor.this.reportFailure("" + response.code());
                                        return;
                                    }
                                    String bodyJsonStr = response.body().string();
                                    AnrMonitor.this.logDebug("onResponse:" + bodyJsonStr);
                                    try {
                                        JSONObject bodyJson = new JSONObject(bodyJsonStr);
                                        String status = bodyJson.getString("status");
                                        // Only a body whose status field is the string "1" counts
                                        // as success; any other value becomes the failure detail,
                                        // and unparsable JSON reports the parser's message.
                                        if ("1".equals(status)) {
                                            // Removes the uploaded zip together with every other
                                            // file directly inside files/anr/.
                                            AnrMonitor.this.clearDirectory(AnrMonitor.this.context.getFilesDir().getAbsolutePath() + "/anr/");
                                            synchronized (AnrMonitor.this) {
                                                trace.put("status", 2);
                                                AnrMonitor.this.saveCachedRecords(AnrMonitor.this.context, AnrMonitor.this.cachedRecords);
                                            }
                                            // Storing today's day number makes shouldUploadToday
                                            // false until the day number grows.
                                            AnrMonitor.this.saveUploadDay();
                                            AnrMonitor.this.reportEvent("成功");
                                            return;
                                        }
                                        AnrMonitor.this.reportFailure(status);
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                        AnrMonitor.this.reportFailure(e2.getMessage());
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 从当前应用的私有空间加载 cache 缓存
     */
    private JSONArray loadCachedRecords(Context context) {
        // Outside the proxy path this never returns null: a missing or unreadable file, empty text
        // or invalid JSON all give an empty array.
        JSONArray array = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "do(Context)", new Class[]{Context.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        String content = "";
        try {
            content = TextFileReader.readText(FileUtils.getFile(context, cacheFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                array = new JSONArray(content);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        if (array == null) {
            array = new JSONArray();
        }
        return array;
    }

    /**
     * 保存 cache 缓存到当前应用的私有空间
     */
    private void saveCachedRecords(Context context, JSONArray array) {
        // Writes the whole array's JSON text to the cache file; a write error is only printed, so
        // the in-memory cache and the file can differ afterwards.
        if (PatchProxy.proxy(new Object[]{context, array}, this, changeQuickRedirect, false, "do(Context,JSONArray)", new Class[]{Context.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            FileUtils.writeText(FileUtils.getFile(context, cacheFileName), array.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the direct children of path and ignores failed deletes; a missing directory
     * does nothing.
     */
    private void clearDirectory(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null && files.length != 0) {
            for (File child : files) {
                child.delete();
            }
        }
    }

    private String buildZipName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Seconds since the epoch, appVersion, package name, device id and a random UUID, joined
        // by underscores; a clock of 1700000000123 ms gives a name starting "1700000000_". The
        // UUID keeps names distinct within the same second.
        return (System.currentTimeMillis() / 1000) + "_" + this.appVersion + "_" + AiolosBuildInfo.packageName + "_" + AiolosBuildInfo.deviceId + "_" + UUID.randomUUID() + ".zip";
    }

    /**
     * True when no upload has been stored yet (default 0) or when the stored day is earlier than
     * today.
     */
    private boolean shouldUploadToday() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long today = currentDay();
        long lastDay = PrefsHelper.getLong(this.context, this.uploadDayKey, 0L);
        return today > lastDay;
    }

    private void saveUploadDay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long day = currentDay();
        PrefsHelper.putLong(this.context, this.uploadDayKey, day);
    }

    private long currentDay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Whole days since the epoch in UTC at 86400000 ms per day; 1700000000000 ms gives 19675,
        // so the day changes at UTC midnight, not local midnight.
        return System.currentTimeMillis() / 86400000;
    }

    /**
     * Watches the ANR directory for files closed after writing and prepends a record for each new
     * trace of this app to the shared cache; it never uploads, so such a record waits for the next
     * start().
     */
    private class AnrFileObserver extends FileObserver {
        private int IDLE_STATE = 0;
        private int BUSY_STATE = 1;
        /**
         * An event that finds this in the busy state is ignored; the check and both updates happen
         * inside the AnrMonitor lock.
         */
        private AtomicInteger handlingState = new AtomicInteger(this.IDLE_STATE);

        AnrFileObserver() {
            super(AnrMonitor.this.anrDirectory, FileObserver.CLOSE_WRITE);
        }

        @Override
        public void onEvent(int i, @Nullable String s) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, "onEvent(int,String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            AnrMonitor.this.logDebug("catch:" + s);
            synchronized (AnrMonitor.this) {
                if (this.handlingState.get() == this.IDLE_STATE) {
                    this.handlingState.set(this.BUSY_STATE);
                    // The event supplies a name relative to the watched directory, so it is joined
                    // to anrDirectory to form a full path.
                    handleFile(AnrMonitor.this.anrDirectory + s);
                    this.handlingState.set(this.IDLE_STATE);
                }
            }
        }

        private void handleFile(String p) {
            if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(p)) {
                File file = new File(p);
                if (TraceParser.isTraceFile(file)) {
                    try {
                        AnrRecord anrRecord = TraceParser.parse(file);
                        if (anrRecord != null) {
                            AnrMonitor.this.logDebug("catch data:" + anrRecord.time);
                            // Adds a record only for this app's process, and only when the cache
                            // is empty or its newest entry has a different time, so a trace
                            // rewritten with the same header time is not added twice.
                            if (TextUtils.equals(anrRecord.cmdLine, AiolosBuildInfo.packageName) && (AnrMonitor.this.cachedRecords.length() <= 0 || !TextUtils.equals(AnrMonitor.this.cachedRecords.getJSONObject(0).getString("time"), anrRecord.time))) {
                                JSONObject createRecord = AnrMonitor.this.createRecord(anrRecord);
                                // The new entry goes in front of the older ones.
                                JSONArray records = new JSONArray().put(createRecord);
                                for (int i = 0; i < AnrMonitor.this.cachedRecords.length(); i++) {
                                    records.put(AnrMonitor.this.cachedRecords.get(i));
                                }
                                AnrMonitor.this.cachedRecords = records;
                                AnrMonitor.this.saveCachedRecords(AnrMonitor.this.context, AnrMonitor.this.cachedRecords);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Records the upload progress event with the stage text that callers pass: start, success or
     * failure.
     */
    private void reportEvent(String resultStr) {
        if (PatchProxy.proxy(new Object[]{resultStr}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Aiolos.getInstance().recordEvent("E74C8CE9-433E-5802-82DA-43316944FA22", resultStr);
    }

    /**
     * Records two events: the progress event with the failure text, then a separate event carrying
     * the detail, such as an HTTP code or an exception message.
     */
    private void reportFailure(String resultStr) {
        if (PatchProxy.proxy(new Object[]{resultStr}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        reportEvent("失败");
        Aiolos.getInstance().recordEvent("F85C255D-69F7-9149-4271-F019D0542502", resultStr);
    }

    /**
     * Output appears only when Aiolos is in debug mode, and it is logged at error level.
     */
    private void logDebug(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "int(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Aiolos.getInstance().isDebug()) {
            Log.e("com.example.kidsplay", "【kidsplay-aiolos】anr " + message);
        }
    }
}
