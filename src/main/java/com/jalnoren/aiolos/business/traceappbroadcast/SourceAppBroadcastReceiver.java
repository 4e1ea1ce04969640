package com.jalnoren.aiolos.business.traceappbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.data.SessionInfo;
import com.jalnoren.aiolos.event.AppTrackingManager;
import com.jalnoren.aiolos.event.TrackManager;

/**
 * Source side of cross-app attribution: a newly started app asks (action sourceapp) who sent it. If this app
 * holds a track for that app, it answers with the track (action targetapp).
 */
public class SourceAppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String target = intent.getStringExtra("EXTRA_TARGET_APP_PACKAGENAME");
        if (TextUtils.isEmpty(target) || TextUtils.equals(target, AiolosBuildInfo.packageName)) {
            return;
        }
        SessionInfo track = TrackManager.getInstance().takeTrack(target);
        if (track != null) {
            AppTrackingManager.getInstance().sendTargetBroadcast(track, context);
        }
    }
}
