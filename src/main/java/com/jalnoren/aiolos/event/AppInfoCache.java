package com.jalnoren.aiolos.event;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

/** The app facts sent as "collect" when the collect switch is on: package, version and install times. */
public class AppInfoCache {
    private static final AppInfoCache instance = new AppInfoCache();
    private Context context;

    private AppInfoCache() {
    }

    public static AppInfoCache getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public JSONObject getAppInfo() {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("pkg", info.packageName);
            json.put("ver", info.versionName);
            json.put("fit", info.firstInstallTime / 1000);
            json.put("lut", info.lastUpdateTime / 1000);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
