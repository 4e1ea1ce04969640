// Stand-in for the Baidu ad SDK's splash (com.baidu.mobads.SplashAd), whose service is not reachable here. Built, it
// puts one plain ad for its unit id into the container and reports it presented, then dismissed after the splash
// time (5 s); an unknown unit (or no container) fails. A tap on the ad reports a click.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    /** How long the service shows a splash, in ms. */
    public static final long SHOW_MILLIS = 5000;
    private static String appSid;
    private static int maxVideoCacheMb;

    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener, final String unitId,
                    boolean canClick) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (container == null || !StandInAds.isKnownUnit(unitId)) {
                listener.onAdFailed("unknown unit " + unitId);
                return;
            }
            TextView ad = new TextView(context);
            ad.setText("Splash ad " + unitId + (appSid == null ? "" : " / " + appSid));
            ad.setGravity(Gravity.CENTER);
            if (canClick) {
                ad.setOnClickListener(v -> listener.onAdClick());
            }
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            handler.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        });
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public static void setMaxVideoCacheCapacityMb(int mb) {
        maxVideoCacheMb = mb;
    }
}
