/*
 * Holds four feature switches in a SwitchState: it starts from values saved in preferences, then
 * refreshes them with a remote config request. init builds the state first and then starts the
 * request. Until the response arrives, getSwitchState returns the last saved values, and before
 * init it returns null. A successful response overwrites each switch both in memory and in
 * preferences, so the next launch starts with the new values. A failed or unsuccessful request
 * leaves both as they were. PageTracker checks the page tracking switch before writing its cache.
 */
package com.jalnoren.aiolos.event;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.sync.ServerConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.jalnoren.aiolos.storage.EncodeUtil;
import com.jalnoren.aiolos.storage.PrefsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchManager {
    private static final SwitchManager instance = new SwitchManager();
    /**
     * Null until init; the response callback writes into it and readers read its public fields
     * directly.
     */
    private SwitchState switchState;

    public static synchronized SwitchManager getInstance() {
        return instance;
    }

    private SwitchManager() {
    }

    /**
     * The state must exist before the request starts, because the response callback writes into
     * it; an exception here is printed and swallowed, and switchState may then still be null.
     */
    public void init(final Context context, final String aiolosAppKey, final String versionCode) {
        try {
            switchState = new SwitchState(context);
            fetchSwitches(context, aiolosAppKey);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends the app key, build version and dvt as JSON, gzip compressed and Base64 encoded into
     * the single form field "data"; the post is asynchronous and its callback runs later on the
     * HTTP client's thread.
     */
    @SneakyThrows
    public void fetchSwitches(final Context context, final String aiolosAppKey) {
        JSONObject json = new JSONObject();
        json.put("app_key", aiolosAppKey);
        json.put("version", AiolosBuildInfo.versionCode);
        json.put("dvt", AiolosBuildInfo.deviceType);

        Map<String, String> params = new HashMap<>();
        String data = EncodeUtil.gzipBase64(json.toString());
        params.put("data", data);
        if (Aiolos.getInstance().isDebug()) {
            Log.e("com.example.aiolos", "aiolos====请求url：https://config.example====参数：" + json.toString());
        }
        //发起请求
        HttpManager.getInstance().post(ServerConfig.url("https://config.example", "/aiolos/switch"), params, new Callback() {
            // A failed request is only logged; switches keep their saved values.
            @Override
            public void onFailure(Call call, IOException e) {
                if (Aiolos.getInstance().isDebug()) {
                    Log.e("com.example.aiolos", "aiolos====请求开关失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null or non-2xx response is ignored, so the previous values stay in place.
                if (response == null || !response.isSuccessful()) {
                    if (response != null) {
                        response.close();
                    }
                    return;
                }
                try {
                    String strResponse = response.body().string();

                    if (Aiolos.getInstance().isDebug()) {
                        Log.e("com.example.aiolos", "aiolos====请求开关返回数据" + strResponse);
                    }

                    JSONObject json = new JSONObject(strResponse);

                    // Only the exact string "1" turns a switch on; a missing field or any other
                    // value turns it off and saves false.
                    if ("1".equals(json.optString("status"))) {
                        switchState.pageTrackingSwitch = true;
                        PrefsHelper.putBoolean(context, "SwitchBean_pageTrackingSwitch", true);
                    } else {
                        switchState.pageTrackingSwitch = false;
                        PrefsHelper.putBoolean(context, "SwitchBean_pageTrackingSwitch", false);
                    }

                    if ("1".equals(json.optString("crash_switch"))) {
                        switchState.crashSwitch = true;
                        PrefsHelper.putBoolean(context, "SwitchBean_crashSwitch", true);
                    } else {
                        switchState.crashSwitch = false;
                        PrefsHelper.putBoolean(context, "SwitchBean_crashSwitch", false);
                    }

                    if ("1".equals(json.optString("anrSwitch"))) {
                        switchState.anrSwitch = true;
                        PrefsHelper.putBoolean(context, "SwitchBean_anrSwitch", true);
                    } else {
                        switchState.anrSwitch = false;
                        PrefsHelper.putBoolean(context, "SwitchBean_anrSwitch", false);
                    }

                    //dvt 为 "3" 时不读取服务器返回的 app_collect
                    if (!"3".equals(AiolosBuildInfo.deviceType)) {
                        // When dvt is "3" this block is skipped, so app collection keeps the value
                        // the constructor already forced to false.
                        if ("1".equals(json.optString("app_collect"))) {
                            switchState.appInfoCollect = true;
                            PrefsHelper.putBoolean(context, "SwitchBean_appInfoCollect", true);
                        } else {
                            switchState.appInfoCollect = false;
                            PrefsHelper.putBoolean(context, "SwitchBean_appInfoCollect", false);
                        }
                    }

                } catch (JSONException e) {
                    // Only parsing the body throws JSONException, so a malformed body leaves every
                    // switch unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    public SwitchState getSwitchState() {
        return switchState;
    }

    /**
     * 开关保存，主要是页面跟踪和Crash控制
     */
    public static class SwitchState {
        //页面跟踪开关
        public boolean pageTrackingSwitch;
        //Crash开关
        public boolean crashSwitch;
        //app信息收集开关
        public boolean appInfoCollect;
        //ANR开关
        public boolean anrSwitch;

        /**
         * Any switch never saved reads as false, so every feature stays off on first launch until
         * a response turns it on.
         */
        public SwitchState(Context context) {
            pageTrackingSwitch = PrefsHelper.getBoolean(context, "SwitchBean_pageTrackingSwitch", false);
            crashSwitch = PrefsHelper.getBoolean(context, "SwitchBean_crashSwitch", false);
            appInfoCollect = PrefsHelper.getBoolean(context, "SwitchBean_appInfoCollect", false);

            //dvt 为 "3" 时不收集app信息
            if ("3".equals(AiolosBuildInfo.deviceType)) {
                // Forced off whatever was saved, so a stored true has no effect while dvt is "3".
                appInfoCollect = false;
            }

            anrSwitch = PrefsHelper.getBoolean(context, "SwitchBean_anrSwitch", false);
        }
    }
}
