package com.jalnoren.aiolos.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.business.traceappbroadcast.SourceAppBroadcastReceiver;
import com.jalnoren.aiolos.business.traceappbroadcast.TargetAppBroadcastReceiver;
import com.jalnoren.aiolos.data.DeviceProfile;
import com.jalnoren.aiolos.data.SessionInfo;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Des Application追踪器
 */
public class AppTrackingManager {

    /**
     * 获取单例对象
     */
    private static final AppTrackingManager instance = new AppTrackingManager();

    public static synchronized AppTrackingManager getInstance() {
        return instance;
    }

    private AppTrackingManager() {
    }

    private Context context;
    private String sourcePackage;
    private String targetPackage;
    private BroadcastReceiver sourceReceiver;
    private BroadcastReceiver targetReceiver;

    public void init(Context context, String sourcePackage, String targetPackage) {
        this.context = context;
        this.sourcePackage = sourcePackage;
        this.targetPackage = targetPackage;

        //targetapp 注册广播接收器
        registerTargetReceiver();
        //sourceapp 注册广播接收器
        registerSourceReceiver();
        //sourceapp 发送sourceapp广播
        sendSourceBroadcast();

        try {
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reportPending() {
        try {
            saveEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterAndFlush() {
        try {
            unregisterSourceReceiver();
            unregisterTargetReceiver();
            saveEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        try {
            unregisterSourceReceiver();
            unregisterTargetReceiver();
            saveEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String markedKey = "brl_markedByBroadcast";
    private String firstStartupTimeKey = "brl_appFirstStartupTime";

    private ArrayList<DeviceProfile> pendingEvents = new ArrayList<DeviceProfile>();
    private File cacheFile;
    private String cacheFileName = "broadcastreceivermark.cache";
    private int pendingFlushCount;

    private void ensureCacheFile() throws IOException {
        if (cacheFile == null) {
            File dir = context.getFilesDir();
            cacheFile = new File(dir, cacheFileName);

            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        }
    }

    public void saveFirstStartupTime(Context context) {
        PrefsHelper.putLong(context, firstStartupTimeKey, TimeUtil.currentSeconds());
    }

    private long getFirstStartupTime() {
        return PrefsHelper.getLong(context, firstStartupTimeKey, 0L);
    }

    private boolean isNotMarked() {
        return !PrefsHelper.getBoolean(context, markedKey, false);
    }

    public synchronized void addEvent(String netWorkCarrier, String language, String country) {
        try {
            String osVerion = AiolosBuildInfo.packageName;
            String resolution = AiolosBuildInfo.versionName;

            String timezone = TimeUtil.currentSeconds() + "";
            DeviceProfile device = new DeviceProfile();

            device.setBrand("1");
            device.setOsVersion(osVerion);

            device.setModel(country);
            device.setResolution(resolution);

            device.setNetwork("");
            device.setCarrier(netWorkCarrier);
            device.setLanguage(language);

            device.setCountry("");
            device.setTimezone(timezone);
            device.setAppVersion("");
            device.setSdkVersion("");

            pendingEvents.add(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addEventWithParams(String netWorkCarrier, String language, Map<String, String> specialParams) {
        try {
            if (specialParams != null && specialParams.size() > 0) {
                String osVerion = AiolosBuildInfo.packageName;

                String model = "";
                String resolution = AiolosBuildInfo.versionName;

                String country = "";
                String timezone = TimeUtil.currentSeconds() + "";

                String tcs = "";
                for (Map.Entry<String, String> entry : specialParams.entrySet()) {
                    if ("tcs".equals(entry.getKey())) {
                        tcs = entry.getValue();
                    } else {
                        model = entry.getKey();
                        country = entry.getValue();
                    }
                }

                DeviceProfile device = new DeviceProfile();

                device.setBrand("1");
                device.setOsVersion(osVerion);
                device.setModel(model);
                device.setResolution(resolution);
                device.setNetwork("");
                device.setCarrier(netWorkCarrier);
                device.setLanguage(language);
                device.setCountry(country);
                device.setTimezone(timezone);
                device.setAppVersion("");
                device.setSdkVersion(tcs);
                pendingEvents.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记上报packageName,versionName,targetApp激活时间,
     * 打开targetApp的sourceApp包名,versionName,--- utp=2
     */
    public void recordMarkedEvent(Map<String, String> bundle, Context context) {
        try {
            if (context != null) {
                PrefsHelper.putBoolean(context, markedKey, true);
            }
            if (bundle != null && bundle.size() > 0) {
                DeviceProfile device = new DeviceProfile();
                device.setBrand("2");
                for (Map.Entry<String, String> entry : bundle.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    PrefsHelper.putString(context, key, value);

                    switch (key) {
                        case "EXTRA_SOURCE_APP_PACKAGENAME":
                            device.setOsVersion(value);
                            break;
                        case "EXTRA_SOURCE_APP_VERSION":
                            device.setResolution(value);
                            break;
                        case "EXTRA_TARGET_APP_PACKAGENAME":
                            device.setModel(value);
                            break;
                        case "EXTRA_TARGET_APP_VERSION":
                            device.setNetwork(value);
                            break;
                        case "EXTRA_TARGET_APP_ACTIVITY_TIME":
                            device.setAppVersion(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_ID":
                            device.setCarrier(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_SUB_POSITION":
                            device.setLanguage(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_CLICK_TIME":
                            device.setTimezone(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_CS":
                            device.setSdkVersion(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE":
                            device.setCountry(value);
                            break;
                    }
                }
                //把新标记值添加进缓存
                pendingEvents.add(device);
                //存储上报数据至本地缓存
                saveEvents();
                if (Aiolos.getInstance().isDebug()) {
                    //测试打印log
                    Log.e("com.example.aiolos", "【example-aiolos】-app-targetapp[" + AiolosBuildInfo.packageName + "] is marked by sourceapp[" + PrefsHelper.getString(context, "EXTRA_SOURCE_APP_PACKAGENAME", "") + "]");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集跟踪参数
     */
    public Map<String, String> collectTrackParams() {
        String sourceAppTrackId = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_TRACK_ID", "");
        if (!"".equals(sourceAppTrackId)) {
            String sourceAppTrackSubPosition = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_TRACK_SUB_POSITION", "");
            //cs扩展字段
            String sourceAppTrackCs = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_TRACK_CS", "");
            String sourceAppTrackTargetTypeActivity = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE", "");
            //targetapp激活时间
            String sourceAppTargetAppActivityTime = PrefsHelper.getString(context, "EXTRA_TARGET_APP_ACTIVITY_TIME", "");
            //sourceapp中点击时间
            String sourceAppTrackClickTime = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_TRACK_CLICK_TIME", "");
            //sourceapp包名
            String sourceapp_packagename = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_PACKAGENAME", "");
            //sourceapp版本号
            String sourceapp_version = PrefsHelper.getString(context, "EXTRA_SOURCE_APP_VERSION", "");

            Map<String, String> params = new HashMap<>();
            params.put("mak", "1");
            params.put("mid", sourceAppTrackId);
            params.put("msp", sourceAppTrackSubPosition);
            params.put("mcs", sourceAppTrackCs);
            params.put("map", sourceAppTrackTargetTypeActivity);
            params.put("mat", sourceAppTargetAppActivityTime);
            params.put("msc", sourceAppTrackClickTime);
            params.put("msg", sourceapp_packagename);
            params.put("msv", sourceapp_version);
            return params;
        }
        return null;
    }

    /**
     * 尚未被标记时发送sourceapp广播
     */
    private void sendSourceBroadcast() {
        if (isNotMarked()) {
            long appFirstStartupTime = getFirstStartupTime();
            Intent intent = new Intent();
            intent.setAction("com.jalnoren.aiolos.action.sourceapp");
            //targetapp的包名
            intent.putExtra("EXTRA_TARGET_APP_PACKAGENAME", AiolosBuildInfo.packageName);
            //targetapp的版本号
            intent.putExtra("EXTRA_TARGET_APP_VERSION", AiolosBuildInfo.versionName);
            //targetapp的激活时间
            intent.putExtra("EXTRA_TARGET_APP_ACTIVITY_TIME", "" + appFirstStartupTime);
            context.sendOrderedBroadcast(intent, null);
        }

    }

    /**
     * 收集广播log数据
     */
    public void sendTargetBroadcast(SessionInfo sessionInfo, Context context) {
        if (sessionInfo != null) {
            String targetActType = sessionInfo.getTargetActType();
            String trackId = sessionInfo.getTrackId();
            String subPosition = sessionInfo.getSubPosition();
            String customData = sessionInfo.getCustomData();
            String targetApp = sessionInfo.getTargetPackage();
            String channel = sessionInfo.getChannel();
            String clickTime = sessionInfo.getClickTime();

            Intent intent = new Intent();
            intent.setAction("com.jalnoren.aiolos.action.targetapp");
            //targetapp的包名
            intent.putExtra("EXTRA_TARGET_APP_PACKAGENAME", targetApp);
            //targetapp的版本号
            intent.putExtra("EXTRA_TARGET_APP_VERSION", channel);

            intent.putExtra("EXTRA_SOURCE_APP_TRACK_ID", trackId);
            //sourceapp中的子位置

            intent.putExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION", subPosition);
            //sourceapp的自定义数据
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_CS", customData);

            intent.putExtra("EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE", targetActType);
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_CLICK_TIME", clickTime);

            intent.putExtra("EXTRA_SOURCE_APP_PACKAGENAME", AiolosBuildInfo.packageName);
            //versionName
            intent.putExtra("EXTRA_SOURCE_APP_VERSION", AiolosBuildInfo.versionName);

            context.sendOrderedBroadcast(intent, null);
        }
    }

    private void registerSourceReceiver() {
        if (context != null && sourceReceiver == null) {
            sourceReceiver = new SourceAppBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jalnoren.aiolos.action.sourceapp");
            context.registerReceiver(sourceReceiver, filter);
        }
    }

    private void unregisterSourceReceiver() {
        if (context != null && sourceReceiver != null) {
            context.unregisterReceiver(sourceReceiver);
            sourceReceiver = null;
        }
    }

    private void registerTargetReceiver() {
        if (context != null && targetReceiver == null) {
            targetReceiver = new TargetAppBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jalnoren.aiolos.action.targetapp");
            context.registerReceiver(targetReceiver, filter);
        }
    }

    private void unregisterTargetReceiver() {
        if (context != null && targetReceiver != null) {
            context.unregisterReceiver(targetReceiver);
            targetReceiver = null;
        }
    }

    private void saveEvents() throws JSONException {
        if (pendingEvents != null && pendingEvents.size() > 0) {
            JSONArray array = new JSONArray();
            for (DeviceProfile uploadData : pendingEvents) {
                JSONObject obj = new JSONObject();
                obj.put("utp", uploadData.getBrand());
                obj.put("uso", uploadData.getOsVersion());
                obj.put("uto", uploadData.getModel());
                obj.put("usv", uploadData.getResolution());
                obj.put("utv", uploadData.getNetwork());
                obj.put("ur1", uploadData.getCarrier());
                obj.put("ur2", uploadData.getLanguage());
                obj.put("uic", uploadData.getCountry());
                obj.put("uct", uploadData.getTimezone());
                obj.put("uit", uploadData.getAppVersion());
                obj.put("ucs", uploadData.getSdkVersion());

                array.put(obj);

            }
            if (cacheFile != null && cacheFile.canWrite() && array != null) {
                FileUtils.appendLine(cacheFile, array.toString(), true);
            }
            pendingEvents.clear();
        }
    }

    public JSONArray loadEvents() throws JSONException {
        JSONArray array = new JSONArray();
        ArrayList<String> list = FileUtils.readLines(cacheFile);
        if (list != null && list.size() > 0) {
            pendingFlushCount++;
            for (int i = 0; i < list.size(); i++) {
                JSONArray tmp = new JSONArray(list.get(i));
                for (int j = 0; j < tmp.length(); j++) {
                    array.put(tmp.getJSONObject(j));
                }
            }
        }
        return array;
    }

    public void deleteCacheFile() {
        if (pendingFlushCount > 0) {
            FileUtils.clearFile(cacheFile);
            pendingFlushCount = 0;
        }
    }
}
