package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.os.Handler;

import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.utils.LogUtil;

import java.util.Timer;

/**
 * Sends the kept statistics to the wallet host's /mobile_stat: onSend loads the send settings (SendConfigTask) and
 * sends after sendDelay seconds; normal logs are then sent again every sendStrategyTime minutes (SendLogTimerTask).
 */
public final class LogSender {
    private static final LogSender INSTANCE = new LogSender();

    /** Runs the config and send tasks on the log thread. */
    static Handler handler = new Handler(LogThreadHolder.getInstance().getThread().getLooper());

    boolean exceptionTurn = true;
    Timer sendLogTimer;
    int sendStrategyTime;
    boolean onlyWifi;
    int sendDelay = 3;

    private LogSender() {
    }

    public static LogSender getInstance() {
        return INSTANCE;
    }

    /** type is "normal_log" or "crash_log". */
    public void onSend(Context context, String type) {
        handler.post(new SendConfigTask(this, type, context));
    }

    void setSendingLogTimer(Context context, String type) {
        if (sendStrategyTime <= 0) {
            return;
        }
        long period = sendStrategyTime * 60 * 1000L;
        sendLogTimer = new Timer("wallet-log-timer", true);
        sendLogTimer.schedule(new SendLogTimerTask(this, context, type), period, period);
    }

    void sendLogData(Context context, boolean onlyWifi, String type) {
        if (onlyWifi && !HeaderService.getInstance().isWifi(context)) {
            return;
        }
        String data = DataCore.getInstance().takeSendData(context, type);
        if (data == null) {
            return;
        }
        String url = DebugConfig.getInstance(context).getWalletHttpsHost() + "/mobile_stat";
        if (!AdUtil.postToRcv(context, url, data, type)) {
            LogUtil.d("wallet_stastics", "send " + type + " failed, kept for later");
            DataCore.getInstance().restoreSendData(context, type, data);
        }
    }

    /** Sends one log at once, on a thread of its own. */
    void sendRealtimeLog(Context context, String data) {
        new RealtimeLogPoster(context, data).start();
    }
}
