/*
 * Receives page load results on the given looper and logs each one as a #Light_App_Load event.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class LightappLoadHandler extends Handler {
    final LightappBrowseActivity activity;

    LightappLoadHandler(LightappBrowseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // arg1 carries the load status and obj the page URL, as filled in by
        // LightappStatusRunnable; buildStatParams turns both into the event's parameters.
        int loadStatus = msg.arg1;
        String url = (String) msg.obj;
        PayStatisticsUtil.onEvent(this.activity.getActivity(), "#Light_App_Load", "", this.activity.buildStatParams(url, loadStatus));
    }
}
