// Stand-in for the Baidu native-ad SDK (com.baidu.mobad.feeds.BaiduNative), whose service is not reachable here:
// makeRequest answers, on the main thread, one plain ad built from the request (its unit id and confirm policy), or
// fails for an unknown unit (real unit ids are numbers).
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BaiduNative {
    private final String unitId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    public BaiduNative(Context context, String unitId, BaiduNativeNetworkListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void makeRequest(final RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || !unitId.matches("[0-9]+")) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                return;
            }
            boolean download = parameters != null && parameters.getDownloadAppConfirmPolicy() == 1;
            listener.onNativeLoad(Collections.singletonList(new NativeResponse("Ad " + unitId, "Native ad for unit " + unitId, download)));
        });
    }
}
