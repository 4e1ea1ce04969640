// Stand-in for the GDT template ad loader (com.qq.e.ads.nativ.NativeExpressAD), whose service is not reachable here:
// loadAD answers, on the main thread, one plain template view for the request's placement, or "no ad" for an unknown
// one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize adSize;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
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
            listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, posId, adSize, listener)));
        });
    }
}
