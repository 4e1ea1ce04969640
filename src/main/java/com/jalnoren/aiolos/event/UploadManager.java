/*
 * Measures how long the app is used in each session and uploads cached analytics events, together
 * with device, channel, area, account, tracking, page, crash and user tag data, as one encrypted
 * request. The single instance is set up by init, which opens a session and creates its id.
 * onStart, onPause, onResume and onExit then record start and end times in seconds, add each run's
 * duration to a stored total, queue a usage event through reportUsage, and call upload. upload may
 * first request server time; tryUpload requires area and device id; doUpload builds the body with
 * buildRequestJson, encrypts and encodes it in buildEncryptedPayload, posts it, and on status "1"
 * clears every cache that went into it. Event type 3 (exit) ends by calling the exit listener, and
 * type 4 ends by calling the default crash handler.
 */
package com.jalnoren.aiolos.event;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.CrashManager;
import com.jalnoren.aiolos.crypto.CryptoUtil;
import com.jalnoren.aiolos.data.ChannelInfo;
import com.jalnoren.aiolos.data.DeviceInfo;
import com.jalnoren.aiolos.data.SettingsInfo;
import com.jalnoren.aiolos.data.UserReport;
import com.jalnoren.aiolos.interfaces.IGetAppLastUseDurationListener;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.aiolos.interfaces.PageCallback;
import com.jalnoren.aiolos.network.HttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.jalnoren.aiolos.report.AiolosEvents;
import com.jalnoren.aiolos.storage.ConnectivityUtil;
import com.jalnoren.aiolos.storage.EncodeUtil;
import com.jalnoren.aiolos.storage.KeyProvider;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.TimeUtil;
import com.jalnoren.aiolos.storage.UsageDays;
import com.jalnoren.aiolos.sync.ServerConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传统计数据
 */
public class UploadManager {
    /**
     * Eagerly created singleton. All fields below are shared by the lifecycle methods, so init or
     * setContext must set context before any of them touch preferences.
     */
    private static final UploadManager instance = new UploadManager();
    private Context context;
    private boolean newUser;
    /**
     * "0" marks "no session". generateSessionId replaces only this value, so setting it back to
     * "0" is how onStart forces a fresh id.
     */
    private String sessionId = "0";

    /**
     * Keyed by the listener's class name, so registering a second listener of the same class
     * replaces the first. Iteration order during notification is unspecified.
     */
    private Map<String, PageCallback> listeners = new HashMap<>();

    private String appId;
    private String channelId;
    private IOnExitListener exitListener;

    /**
     * startTime and endTime are seconds from TimeUtil.currentSeconds. endTime stays 0 until a
     * pause outside the session, a resume or an exit sets it.
     */
    private long startTime;
    private long endTime;
    private long nowTime;
    /**
     * In onStart this is the gap between the last end and the new start, not the time spent in the
     * app.
     */
    private long sessionDuration;
    /**
     * Created in onStart, then filled, reported and nulled by whichever of onPause, onResume or
     * onExit runs first, so each start yields at most one usage event.
     */
    private UsageRecord usageRecord;
    //是否开始新的会话
    private boolean newSession;
    //事件最后一次上报时间
    private String sendTimeKey = "eventlogic_sendtime";
    //App最后一次上报时的使用时长
    private String lastUseDurationKey = "aiolos_last_use_duration";
    /**
     * Given the total use time stored by earlier runs, once, when the next session opens in
     * onStart.
     */
    private IGetAppLastUseDurationListener lastUseDurationListener;


    /**
     * Calls the exit listener 3 seconds after an exit upload begins, so exit still completes when
     * the request never answers. The upload callback may also call the listener.
     */
    private Handler exitHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (exitListener != null) {
                exitListener.onExit();
                exitListener = null;
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    });

    //base库标签的存储Key
    private String yearKey = "base_u_y";
    private String monthKey = "base_u_m";
    private String bsxKey = "base_u_s";
    private String bagKey = "base_u_g";
    /**
     * Holds a JSON array string of the custom tag keys added through addTagProperty; each key's
     * value is stored under that key itself.
     */
    private String tagListKey = "base_u_t";
    /**
     * Set to "1" by markLongSession and sent as "ten".
     */
    private String tenKey = "base_u_n";
    private String uctKey = "base_u_c";

    private UploadManager() {

    }

    public synchronized static UploadManager getInstance() {
        return instance;
    }

    /**
     * Sets newSession so the first onStart treats the launch as a new session and records the
     * start event. Because sessionId is still "0", the id is created here. Failures in
     * ServerConfig.sync are swallowed, so init always completes.
     */
    public void init(Context context, String appId, String channelId) {
        this.context = context;
        this.appId = appId;
        this.channelId = channelId;

        this.newSession = true;
        generateSessionId();

        // 同步服务器配置信息
        try {
            ServerConfig.sync(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new session when the gap since the last end exceeds the limit, or when init has just
     * run. Example with the 30-second limit: end at 1000 and start at 1040 gives a gap of 40,
     * which exceeds 30, so the session id resets and a new one is generated.
     */
    public void onStart() {
        nowTime = TimeUtil.currentSeconds();

        // endTime is 0 on the first start, and also after an onPause that was still in session, so
        // no gap is measured then.
        if (endTime != 0) {
            startTime = nowTime;
            sessionDuration = startTime - endTime;
            // Mode "3" allows a gap of 1800 seconds before a new session starts; other modes allow
            // 30 seconds.
            long timeLimit = "3".equals(AiolosBuildInfo.deviceType) ? 1800L : 30L;
            // Resetting sessionId to "0" lets generateSessionId below create a new id. The cached
            // day count is cleared so that UsageDays works it out again.
            if (sessionDuration > timeLimit) {
                // 间隔超过限制,则当做一次新的启动
                sessionId = "0";

                // 超过session时间限制
                newSession = true;
                // 更新-天数
                UsageDays.cachedDayCount = -1;
            }
        }

        // For a new session: create the id, record the start event, write events to the cache,
        // then deliver the previous run's stored duration.
        if (newSession) {
            generateSessionId();
            Aiolos.getInstance().recordEvent("app-83453d9998a24a0f821b456ecb907b78");
            // 将事件写入缓存
            try {
                EventLogic.getInstance().writeEventsToCache();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 回调上一次的使用时长
            long lastDuration = PrefsHelper.getLong(this.context, lastUseDurationKey, 0);
            // The listener is called only for a positive total. The stored value is zeroed even
            // when no listener is set, so it is reported at most once.
            if (lastDuration > 0 && lastUseDurationListener != null) {
                lastUseDurationListener.receive(lastDuration);
            }
            //使用时长发送后，清空上一次使用时长缓存
            if (lastDuration > 0) {
                PrefsHelper.putLong(this.context, lastUseDurationKey, 0);
            }
        }

        // Covers the first start, where endTime is 0 and the branch above never set startTime.
        if (startTime == 0) {
            startTime = nowTime;
        }
        if (usageRecord == null) {
            usageRecord = new UsageRecord();
        }
        // Runs only on the first call in a session. sessionDuration is the gap measured above, or
        // its last value when no gap was measured. newSession still holds this start's value
        // because it is cleared only after this call.
        if (UsageDays.isFirstInSession(this.context)) {
            // 首次在会话期间调用
            notifySaveListeners(sessionDuration);
        }

        // Cleared last so the listeners notified above can see whether this start opened a
        // session.
        newSession = false;
    }

    /**
     * 生成公共的session id
     */
    private void generateSessionId() {
        // Keeps an existing id; only the "0" sentinel is replaced.
        if (!TextUtils.equals("0", sessionId)) {
            return;
        }
        sessionId = "" + UUID.randomUUID();
        // Published globally; buildTagArray reads this copy for each tag's "eud".
        AiolosBuildInfo.sessionId = sessionId;
    }

    /**
     * 通知外界，保存数据
     *
     * @param sessionDuration 从进入应用到当前的时间
     */
    public void notifySaveListeners(long sessionDuration) {
        // Every registered listener gets the same newSession flag, gap and session id.
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, PageCallback> map : listeners.entrySet()) {
                map.getValue().onPageChange(newSession, sessionDuration, sessionId);
            }
        }
    }

    /**
     * 通过接口方式告诉监听者从启动到当前的使用时长
     *
     * @param totalUsage 从启动到当前的使用时长
     */
    public void notifyDurationListeners(long totalUsage) {
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, PageCallback> map : listeners.entrySet()) {
                map.getValue().onPageStateChange(newSession, totalUsage);
            }
        }
    }

    /**
     * 通过接口方式告诉监听者这一次的使用时长
     *
     * @param totalUsage 这一次的使用时长
     */
    private void notifyUsageListeners(long totalUsage) {
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, PageCallback> map : listeners.entrySet()) {
                map.getValue().onPageTimeout(totalUsage);
            }
        }
    }

    /**
     * endTime is cleared first, so a pause that stays in session leaves no end time for onStart to
     * measure a gap from. Otherwise the time since startTime is reported, added to the stored
     * total, queued as a usage event and uploaded as type 2. Example: start at 1000 and pause at
     * 1300 add 300 to the stored total.
     */
    public void onPause() {
        endTime = 0;
        if (!UsageDays.isInSession(this.context)) {
            try {
                endTime = TimeUtil.currentSeconds();
                long delta = endTime - startTime;

                // 通过接口方式告诉监听者从启动到当前的使用时长
                notifyDurationListeners(delta);

                //累加App使用时长
                long currentUseDuration = PrefsHelper.getLong(this.context, lastUseDurationKey, 0) + delta;
                //本地记录使用时长
                PrefsHelper.putLong(this.context, lastUseDurationKey, currentUseDuration);
                if (usageRecord != null) {
                    usageRecord.setStartTime(startTime);
                    usageRecord.setSessionId(sessionId);
                    usageRecord.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
                    usageRecord.setDuration(delta);

                    markLongSession(delta);
                    usageRecord.setReady(true);
                    reportUsage();
                    usageRecord = null;
                }

                upload(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike onPause, this runs whether or not the app is still in session and never uploads. It
     * sets endTime, reports the elapsed time to usage listeners and adds it to the stored total.
     */
    public void onResume() {
        this.endTime = TimeUtil.currentSeconds();
        long delta = this.endTime - this.startTime;

        // 通过接口方式告诉监听者这一次的使用时长
        notifyUsageListeners(delta);

        //累加App使用时长
        long currentUseDuration = PrefsHelper.getLong(this.context, lastUseDurationKey, 0) + delta;
        //本地记录使用时长
        PrefsHelper.putLong(this.context, lastUseDurationKey, currentUseDuration);

        if (usageRecord != null) {
            usageRecord.setStartTime(this.startTime);
            usageRecord.setSessionId(sessionId);
            usageRecord.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
            usageRecord.setDuration(delta);

            markLongSession(delta);
            usageRecord.setReady(true);
            reportUsage();
            usageRecord = null;
        }
    }

    /**
     * Activity对外接口, 程序关闭时调用
     */
    public void onExit(IOnExitListener listener) {
        // Records the final duration the same way as onResume, then either uploads as type 3 or
        // calls the listener at once. Exceptions are swallowed, and then the listener is never
        // called.
        try {
            endTime = TimeUtil.currentSeconds();
            long delta = endTime - startTime;

            // 通过接口方式告诉监听者这一次的使用时长
            notifyUsageListeners(delta);

            //累加App使用时长
            long currentUseDuration = PrefsHelper.getLong(this.context, lastUseDurationKey, 0) + delta;
            //本地记录使用时长
            PrefsHelper.putLong(this.context, lastUseDurationKey, currentUseDuration);

            if (usageRecord != null) {
                usageRecord.setStartTime(startTime);
                usageRecord.setSessionId(sessionId);
                usageRecord.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
                usageRecord.setDuration(delta);

                markLongSession(delta);
                usageRecord.setReady(true);
                reportUsage();
                usageRecord = null;
            }

            // Stored before upload so that the HTTP callbacks and exitHandler can reach it.
            exitListener = listener;
            // Checks the same conditions tryUpload needs. If any is missing, the upload would be
            // skipped silently and exit would never be signalled, so the listener is called
            // directly.
            if (ConnectivityUtil.isNetworkAvailable(this.context) && AreaCache.getInstance().hasArea() && DeviceIdManager.getInstance().hasDeviceId()) {
                upload(3);
            } else {
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newUser is set only by setContext. Any session longer than 10 seconds, for example 11,
     * stores "1" under tenKey; the value is never reset here.
     */
    private void markLongSession(long sessionDuration) {
        // 新用户发生过超过10s的 session
        if (newUser) {
            if (sessionDuration > 10) {
                PrefsHelper.putString(context, tenKey, "1");
            }
        }
    }

    /**
     * Without a network this returns at once and no exit or crash follow-up runs. While
     * AiolosBuildInfo.serverTimeOffset still equals Long.MAX_VALUE, a server time request runs first, and
     * tryUpload runs on both failure and success, so a failed time request does not block the
     * upload.
     */
    public void upload(int eventType) {
        if (!ConnectivityUtil.isNetworkAvailable(this.context)) {
            return;
        }
        if (AiolosBuildInfo.serverTimeOffset == Long.MAX_VALUE) {
            ServerConfig.requestTime(this.context, new ServerConfig.LifecycleListener() {

                @Override
                public void onFailure() {
                    tryUpload(eventType);
                }

                @Override
                public void onSuccess() {
                    tryUpload(eventType);
                }
            });

        } else {
            tryUpload(eventType);
        }
    }

    /**
     * Without area and device id nothing is sent and no callback runs. For type 3 the delayed exit
     * message is scheduled right after the post is queued.
     */
    private void tryUpload(int eventType) {
        try {
            //区域信息和设备ID是否获取判断
            if (AreaCache.getInstance().hasArea() && DeviceIdManager.getInstance().hasDeviceId()) {
                AiolosEvents.reportInfo("开始");
                doUpload(eventType);
                if (eventType == 3 && exitHandler != null) {
                    exitHandler.sendMessageDelayed(new Message(), 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without sending when there is no URL or no cached events. In that case the type 3
     * and type 4 follow-ups in the callbacks never run; for type 3 only exitHandler completes the
     * exit.
     */
    private void doUpload(final int eventType) throws JSONException {
        if (TextUtils.isEmpty(ServerConfig.getUrl())) {
            return;
        }

        List<String> event = EventLogic.getInstance().getCachedEvents();
        //判断是否有事件
        if (event != null && event.size() > 0) {
            // Channel and device info are packed into the UserReport with the cached event
            // strings; buildRequestJson unpacks them again.
            ChannelInfo channelInfo = ClientInfo.getInstance().build();

            DeviceInfo deviceInfo = com.jalnoren.aiolos.event.DeviceInfo.getInstance().getDeviceInfo();

            UserReport report = new UserReport();
            report.setChannel(channelInfo);
            report.setDevice(deviceInfo);
            report.setEvents(event);

            String data = buildEncryptedPayload(report);
            Map<String, String> params = new HashMap<>();
            // The whole encrypted body travels as the single form field "data".
            params.put("data", data);
            // The last argument is the same SDK version string that the body sends as "sve".
            HttpManager.getInstance().postWithHeader(ServerConfig.getUrl(), params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure no cache is cleared, so the same data is sent again on the next
                    // upload.
                    AiolosEvents.reportInfoDetail("1004", e.getMessage());
                    if (eventType == 3) {
                        if (exitListener != null) {
                            exitListener.onExit();
                            exitListener = null;
                        }
                    } else if (eventType == 4) {
                        // 调用系统闪退处理
                        CrashManager.get().defaultUnCaughtExceptionHandler();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx reply keeps the caches and skips the exit follow-up.
                        if (!response.isSuccessful()) {
                            AiolosEvents.reportInfoDetail("1005", String.valueOf(response.code()));
                            response.close();
                            if (eventType == 4) {
                                // 调用系统闪退处理
                                CrashManager.get().defaultUnCaughtExceptionHandler();
                            }
                            return;
                        }

                        String resp = response.body().string();
                        JSONObject obResp = new JSONObject(resp);
                        String status = obResp.getString("status");
                        // Only status "1" counts as delivered. Every cache that buildRequestJson
                        // read is then cleared, so nothing is sent twice. Page and crash caches
                        // are cleared even when their switch kept them out of the body.
                        if ("1".equals(status)) {
                            //上传成功
                            EventLogic.getInstance().flush();
                            // 清理站桩模块
                            ModuleManager.getInstance().clearCachedModules();
                            //清除账号
                            AccountCache.getInstance().clearCache();
                            //清除轨迹数据
                            TrackManager.getInstance().clearCache();
                            //清除AppTracking的数据
                            AppTrackingManager.getInstance().deleteCacheFile();
                            //清除页面数据
                            PageTracker.getInstance().clearCache();
                            //清除crash数据
                            CrashManager.get().clearCrashCache();

                            if (AiolosDebug.getInstance().isDebug()) {
                                Log.e("com.example.app", "【jalnoren-aiolos】upload success!");
                            }

                            if (eventType == 3) {
                                if (exitListener != null) {
                                    exitListener.onExit();
                                    exitListener = null;
                                }
                            } else if (eventType == 4) {
                                // 调用系统闪退处理
                                CrashManager.get().defaultUnCaughtExceptionHandler();
                            }

                            AiolosEvents.reportInfo("成功");
                            // While server time is still unknown, it is read from this upload's
                            // response.
                            if (AiolosBuildInfo.serverTimeOffset == Long.MAX_VALUE) {
                                // 解析server time response的时间
                                ServerConfig.handleResponse(context, response, null);
                            }
                        } else {
                            AiolosEvents.reportInfoDetail("1007", String.valueOf(status));
                        }
                    } catch (Exception e) {
                        AiolosEvents.reportInfoDetail("1006", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, "8.71");

        }
    }

    /**
     * Turns the request JSON into text, encrypts it with the key from KeyProvider, then gzips and
     * Base64-encodes the result for the form field. In debug mode the plain JSON is logged before
     * encryption.
     */
    private String buildEncryptedPayload(UserReport report) throws JSONException {
        JSONObject j = buildRequestJson(report);
        if (AiolosDebug.getInstance().isDebug()) {
            Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】j:" + j.toString());
        }
        final String data = CryptoUtil.encrypt(j.toString(), KeyProvider.loadSecretKey());
        final String enData = EncodeUtil.gzipBase64(data);
        if (AiolosDebug.getInstance().isDebug()) {
            Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】enData:" + enData);
        }
        return enData;
    }

    /**
     * 此处规定了整个post的结构
     *
     * @throws JSONException
     */
    private JSONObject buildRequestJson(UserReport report) throws JSONException {
        // Builds the whole body. Mode "2" with imeiEnabled adds four device fields, and mode "3"
        // adds the game id; all other fields are sent in every mode.
        ChannelInfo _channelInfo = report.getChannel();
        DeviceInfo _deviceInfo = report.getDevice();
        List<String> _cachedEvents = report.getEvents();
        JSONObject json = new JSONObject();

        if (AiolosBuildInfo.deviceType.equals("2")) {
            if (AiolosBuildInfo.imeiEnabled) {
                // IMEI Android 的 deviceId
                json.put("ime", _deviceInfo.getTimezone());
                // MAC 地址
                json.put("mac", _deviceInfo.getCountry());
                json.put("aid", _deviceInfo.getOsBuild());
                json.put("bti", _deviceInfo.getOsName());
            }

        } else if (AiolosBuildInfo.deviceType.equals("3")) {
            //gid游戏ID上报
            json.put("gid", AiolosBuildInfo.gameId);
        }

        json.put("aky", _channelInfo.getAppKey());
        json.put("did", _deviceInfo.getBrand());
        json.put("bid", _deviceInfo.getMemorySize());
        json.put("dtp", _deviceInfo.getModel());
        json.put("dbr", _deviceInfo.getOsVersion());
        json.put("dla", _deviceInfo.getLanguage());
        json.put("dre", _deviceInfo.getCarrier());
        json.put("dve", _deviceInfo.getNetwork());
        json.put("dvt", _deviceInfo.getResolution());
        json.put("apk", _channelInfo.getPackageName());
        json.put("ave", _channelInfo.getVersionName());
        json.put("ach", _channelInfo.getChannel());
        json.put("ctr", AreaCache.getInstance().getCountry());

        //判断是否特殊渠道
        if (!UsageDays.isSpecialChannel()) {
            json.put("pro", AreaCache.getInstance().getProvince());
            json.put("cty", AreaCache.getInstance().getCity());
        }
        json.put("car", AreaCache.getInstance().getCarrier());

        // -1 means the operation-days preference was never stored, and then "sty" is omitted.
        long operationDays = PrefsHelper.getLong(this.context, PrefsHelper.operationDaysKey, -1L);
        if (operationDays != -1) {
            json.put("sty", UsageDays.getDayCount(context));
        }

        // Each cached event string is parsed back into an object. A single malformed string throws
        // JSONException, which ends doUpload, and tryUpload catches it, so nothing is sent.
        JSONArray jsonArray = new JSONArray();
        if (_cachedEvents != null && _cachedEvents.size() > 0) {
            for (String event : _cachedEvents) {
                jsonArray.put(new JSONObject((event)));
            }
        }

        json.put("data", jsonArray);

        //更新账号
        JSONArray accountJsonArray = AccountCache.getInstance().loadAccountList();
        if (accountJsonArray != null) {
            JSONObject accountObject = new JSONObject();
            accountObject.put("data", accountJsonArray);
            json.put("account", accountObject);
        }

        //更新站桩
        JSONArray parentJsonArray = ModuleManager.getInstance().readCachedModules();
        if (parentJsonArray != null) {
            JSONObject parentObject = new JSONObject();
            parentObject.put("data", parentJsonArray);
            json.put("parent", parentObject);
        }

        //更新轨迹数据
        JSONArray flowJsonArray = TrackManager.getInstance().readCachedTracks();
        if (flowJsonArray != null) {
            json.put("flow", flowJsonArray);
        }

        //添加 utm 参数
        JSONArray utmJsonArray = AppTrackingManager.getInstance().loadEvents();
        if (utmJsonArray != null && utmJsonArray.length() > 0) {
            json.put("utm", utmJsonArray);
        }
        // These pairs go at the top level, and JSONObject.put replaces any key set above that has
        // the same name.
        Map<String, String> map = AppTrackingManager.getInstance().collectTrackParams();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }

        //添加页面数据 page
        if (SwitchManager.getInstance().getSwitchState().pageTrackingSwitch) {
            JSONArray pageJsonArray = PageTracker.getInstance().loadCache();
            if (pageJsonArray != null && pageJsonArray.length() > 0) {
                json.put("page", pageJsonArray);
            }
        }

        //添加Crash数据
        if (SwitchManager.getInstance().getSwitchState().crashSwitch) {
            JSONArray crashJsonArray = CrashManager.get().readCrashDataFromCache();
            if (crashJsonArray != null && crashJsonArray.length() > 0) {
                json.put("crash", crashJsonArray);
            }
        }

        //添加采集数据
        if (SwitchManager.getInstance().getSwitchState().appInfoCollect) {
            JSONObject jsonObject = AppInfoCache.getInstance().getAppInfo();
            if (jsonObject != null) {
                json.put("collect", jsonObject);
            }
        }

        //添加base库标签json数据
        JSONArray tagJsonArray = buildTagArray();
        if (tagJsonArray != null && tagJsonArray.length() != 0) {
            json.put("taf", tagJsonArray);
        }
        // User info fields are always present and are empty strings when unset or cleared.
        json.put("yea", PrefsHelper.getString(context, yearKey, ""));
        json.put("mon", PrefsHelper.getString(context, monthKey, ""));
        json.put("bsx", PrefsHelper.getString(context, bsxKey, ""));
        json.put("bag", PrefsHelper.getString(context, bagKey, ""));
        json.put("ten", PrefsHelper.getString(context, tenKey, ""));
        json.put("uct", PrefsHelper.getString(context, uctKey, ""));

        //操作的时间戳
        json.put("ntp", ServerConfig.getTimestamp());
        //增加SDK版本号
        json.put("sve", "8.71");

        return json;
    }

    /**
     * Reads the stored key list and emits {"tag": value, "eud": session id} for every key whose
     * stored value is not empty. Example: keys ["a","b"] with a="x" and b empty give
     * [{"tag":"x","eud":id}]. Returns null when there is no list or the list is empty. If parsing
     * fails partway, the entries built so far are returned, or null if the list itself could not
     * be parsed.
     */
    private JSONArray buildTagArray() {
        String str = PrefsHelper.getString(context, tagListKey, "");

        if (TextUtils.isEmpty(str)) {
            return null;
        }

        JSONArray array = null;
        try {
            JSONArray keyArray = new JSONArray(str);
            if (keyArray.length() == 0) {
                return null;
            }
            array = new JSONArray();
            for (int i = 0; i < keyArray.length(); i++) {
                JSONObject map = new JSONObject();
                String value = PrefsHelper.getString(context, keyArray.getString(i), "");
                if (!TextUtils.isEmpty(value)) {
                    map.put("tag", value);
                    map.put("eud", AiolosBuildInfo.sessionId);
                    array.put(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 添加自定义标签
     */
    public void addTagProperty(String key, String value) {
        // Stores the value under the caller's own key, then adds the key to the tag list once.
        // Adding "a" twice updates its value and leaves the list as ["a"].
        try {
            PrefsHelper.putString(context, key, value);

            JSONArray array;
            String string = PrefsHelper.getString(context, tagListKey, "");
            if (TextUtils.isEmpty(string)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(string);
            }

            boolean hasKey = false;
            if (array.length() == 0) {
                array.put(key);
            } else {

                for (int i = 0; i < array.length(); i++) {
                    if (TextUtils.equals(key, array.getString(i))) {
                        hasKey = true;
                        break;
                    }
                }

                if (!hasKey) {
                    array.put(key);
                }
            }

            // The list is rewritten only when a key was added.
            if (!hasKey) {
                PrefsHelper.putString(context, tagListKey, array.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户信息--针对于base库模块
     */
    public void setUserInfo(String key, String value) {
        // null or empty values are ignored, so clearUserInfo is the only way to erase a field.
        // Unknown keys are ignored.
        if (value == null || "".equals(value)) {
            return;
        }
        value = value.trim();
        switch (key) {
            case "bym"://年-月
                // "A-B" stores "A" as year and "B" as month. Parts after a second dash are
                // dropped, and a value with no dash stores nothing.
                String[] yearAndMonth = value.split("-");
                if (yearAndMonth.length > 1) {
                    String year = yearAndMonth[0];
                    String month = yearAndMonth[1];
                    PrefsHelper.putString(context, yearKey, year);
                    PrefsHelper.putString(context, monthKey, month);
                }
                break;
            case "bsx": //baby性别
                PrefsHelper.putString(context, bsxKey, value);
                break;
            case "bag"://baby年龄
                PrefsHelper.putString(context, bagKey, value);
                break;
            case "uct"://城市
                PrefsHelper.putString(context, uctKey, value);
                break;
        }
    }

    /**
     * 清空用户数据
     */
    public void clearUserInfo(String key) {
        // "tag" empties only the key list. The values stored under each key stay in preferences
        // but are no longer sent.
        switch (key) {
            case "bym":
                PrefsHelper.putString(context, yearKey, "");
                PrefsHelper.putString(context, monthKey, "");
                break;
            case "bsx":
                PrefsHelper.putString(context, bsxKey, "");
                break;
            case "bag":
                PrefsHelper.putString(context, bagKey, "");
                break;
            case "uct":
                PrefsHelper.putString(context, uctKey, "");
                break;
            case "tag":
                PrefsHelper.putString(context, tagListKey, "");
                break;
        }
    }

    /**
     * Also marks the user as new, which enables markLongSession.
     */
    public void setContext(Context context) {
        this.context = context;
        this.newUser = true;
    }


    /**
     * Holds one usage event. The lifecycle methods fill it just before reportUsage reads it.
     */
    class UsageRecord {
        private long startTime;
        private long duration;
        private boolean ready;
        private String eventId;
        private String sessionId;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * 一些释放资源,这里还没有定义好
     */
    public void onRelease() {

    }

    /**
     * 设置App上一次的使用时长监听
     *
     * @param listener 监听
     */
    public void setLastUseDurationListener(IGetAppLastUseDurationListener listener) {
        // To receive a duration, set this before the onStart that opens a session.
        this.lastUseDurationListener = listener;
    }

    /**
     * 注册接口
     */
    public void registerListener(PageCallback listener) {
        // The class name is the map key, so each listener class can have only one registered
        // instance.
        String key = listener.getClass().getName();
        this.listeners.put(key, listener);
    }

    /**
     * 上报统计
     */
    private void reportUsage() {
        // Sends only a record that is marked ready. The event id, start time, duration and session
        // id go into the eventId, time, sessionId and value fields. The event cache is then
        // written at once instead of waiting for the next session start.
        if (usageRecord != null && usageRecord.isReady()) {
            SettingsInfo info = new SettingsInfo();
            info.setEventId(usageRecord.getEventId());
            info.setTime(usageRecord.getStartTime() + "");
            info.setSessionId(usageRecord.getDuration() + "");
            info.setValue(usageRecord.getSessionId());
            info.setType("10");
            info.setAppVersion(AiolosBuildInfo.versionName);

            EventLogic.getInstance().addEvent(info);
            try {
                EventLogic.getInstance().writeEventsToCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
