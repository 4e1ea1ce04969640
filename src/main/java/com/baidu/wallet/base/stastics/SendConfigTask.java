/*
 * Loads send settings into LogSender's fields, then posts a SendLogTask after sendDelay seconds,
 * e.g. 3 gives 3000 ms. For crash_log it only checks the exception switch. For other types it
 * resets the send timer and reloads the strategy and WiFi settings.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

public class SendConfigTask implements Runnable {

    final LogSender sender;
    final String type;
    final Context context;

    SendConfigTask(LogSender sender, String type, Context context) {
        this.sender = sender;
        this.type = type;
        this.context = context;
    }

    @Override
    public void run() {
        // 读取发送相关的配置信息
        if (type.equals("crash_log")) {
            sender.exceptionTurn = BasicStoreTools.getInstance().getExceptionTurn(context);

            // With the switch off, nothing is posted for crash logs.
            if (!sender.exceptionTurn) {
                return;
            }
        } else {
            // 非crash才会cancel 定时任务
            if (sender.sendLogTimer != null) {
                sender.sendLogTimer.cancel();
                sender.sendLogTimer = null;
            }

            // 发送策略配置
            sender.sendStrategyTime = BasicStoreTools.getInstance().getSendStrategyTime(context);

            // 只有WIFI情况下发送
            sender.onlyWifi = BasicStoreTools.getInstance().getOnlyWifi(context);

            // tracker未开启，才去直接上定时器
            if (!"tracker_flag".equals(BasicStoreTools.getInstance().getExperimentStatSwitch(context))) {
                // When the experiment switch equals tracker_flag, no new timer is set, and the old
                // one has already been cancelled.
                sender.setSendingLogTimer(context, type);
            }

        }

        // 延迟发送数据
        LogSender.handler.postDelayed(new SendLogTask(this), sender.sendDelay * 1000);

    }
}
