package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics send settings: crash logs on or off, the send period in minutes, Wi-Fi only, and the experiment
 * switch ("tracker_flag" sends each event at once instead of on the period).
 */
public final class BasicStoreTools {
    private static final String PREFS = "wallet_stastics_settings";
    private static final BasicStoreTools INSTANCE = new BasicStoreTools();

    private BasicStoreTools() {
    }

    public static BasicStoreTools getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getExceptionTurn(Context context) {
        return prefs(context).getBoolean("exception_turn", true);
    }

    public int getSendStrategyTime(Context context) {
        return prefs(context).getInt("send_strategy_time", 10);
    }

    public boolean getOnlyWifi(Context context) {
        return prefs(context).getBoolean("only_wifi", false);
    }

    public String getExperimentStatSwitch(Context context) {
        return prefs(context).getString("experiment_stat_switch", "");
    }

    /** Stores the settings the server gave (with its answer to a log upload, AdUtil.postToRcv). */
    public void setSettings(Context context, boolean exceptionTurn, int sendStrategyTime, boolean onlyWifi, String experimentStatSwitch) {
        prefs(context).edit().putBoolean("exception_turn", exceptionTurn).putInt("send_strategy_time", sendStrategyTime)
                .putBoolean("only_wifi", onlyWifi).putString("experiment_stat_switch", experimentStatSwitch).apply();
    }
}
