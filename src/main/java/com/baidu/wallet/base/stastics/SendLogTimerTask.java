/*
 * Periodic TimerTask that sends logs of its type with LogSender's current onlyWifi setting.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;

import java.util.TimerTask;

public class SendLogTimerTask extends TimerTask {

    final LogSender sender;

    final Context context;

    final String type;

    SendLogTimerTask(LogSender sender, Context context, String type) {
        this.sender = sender;
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {

        // A tick that arrives while BeanRequestCache reports isPaying is skipped, not deferred;
        // the next tick tries again.
        if (BeanRequestCache.getInstance().isPaying()) {
            return;
        }
        LogUtil.d("samelog", "timer");
        sender.sendLogData(context, sender.onlyWifi, type);
    }
}
