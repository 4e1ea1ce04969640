/*
 * Looks up the load status for one URL and posts it to the activity's handler as message 1, with
 * the status in arg1 and the URL in obj.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Message;

public class LightappStatusRunnable implements Runnable {
    final LightappBrowseActivity activity;
    final String url;

    LightappStatusRunnable(LightappBrowseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public void run() {
        int loadStatus = this.activity.getStatusCode(this.url);
        Message loadMessage = Message.obtain();
        loadMessage.what = 1;
        loadMessage.arg1 = loadStatus;
        loadMessage.obj = this.url;
        this.activity.handler.sendMessage(loadMessage);
    }
}
