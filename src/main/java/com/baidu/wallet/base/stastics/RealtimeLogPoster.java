/*
 * Thread that posts one log string to the wallet HTTPS host's /mobile_stat path, tagged
 * realtime_log.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.wallet.core.DebugConfig;

public final class RealtimeLogPoster extends Thread {

    final Context context;

    final String logData;

    RealtimeLogPoster(Context context, String logData) {
        this.context = context;
        this.logData = logData;
    }

    @Override
    public void run() {

        // Any exception ends the thread with no retry and no logging.
        try {
            AdUtil.postToRcv(context, DebugConfig.getInstance(context).getWalletHttpsHost()
                    + "/mobile_stat", logData, "realtime_log");

        } catch (Exception e) {
            // do nothing.
        }
    }
}
