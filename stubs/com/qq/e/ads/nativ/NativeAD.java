// Stand-in for the GDT native ad loader (com.qq.e.ads.nativ.NativeAD), whose service is not reachable here: loadAD
// answers, on the main thread, one plain ad built from the request (its placement id: an app or a web ad), or "no ad"
// for an unknown one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeAD {
    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);
    }

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (count < 1 || !StandInUnits.isKnown(appId, posId)) {
                listener.onNoAD(new AdError(StandInUnits.NO_AD, "no ad for " + posId));
                return;
            }
            boolean app = StandInUnits.servesApps(posId);
            listener.onADLoaded(Collections.singletonList(new NativeADDataRef("Ad " + posId, (app ? "App" : "Web") + " ad for placement " + posId, app)));
        });
    }
}
