package com.jalnoren.plugin.shutdown.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalnoren.app.App;

/**
 * 退出对话框：退出应用，记录显示时刻；从广告去应用市场时关掉
 */
public class BaseExitDialog extends Dialog {
    /** 显示时刻（毫秒），recordShowTimeHolder 记下 */
    private long showTime;
    /** 因点了广告（去应用市场）而关掉 */
    private boolean dismissedFromMedia;

    public BaseExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** 退出应用 */
    public static void exitApp() {
        App.get().exit();
    }

    public void recordShowTimeHolder() {
        showTime = System.currentTimeMillis();
    }

    public long getShowTime() {
        return showTime;
    }

    public void dismissFromMedia() {
        dismissedFromMedia = true;
        dismiss();
    }

    public boolean isDismissedFromMedia() {
        return dismissedFromMedia;
    }
}
