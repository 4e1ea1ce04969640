package com.jalnoren.aiolos.business.traceappbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.event.AppTrackingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Target side of cross-app attribution: an app that promoted this one answers (action targetapp) with its track;
 * an answer meant for this package marks the app as brought by that source.
 */
public class TargetAppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || !TextUtils.equals(extras.getString("EXTRA_TARGET_APP_PACKAGENAME"), AiolosBuildInfo.packageName)) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                values.put(key, String.valueOf(value));
            }
        }
        AppTrackingManager.getInstance().recordMarkedEvent(values, context);
    }
}
