package com.jalnoren.utils;

import android.app.Activity;

import com.jalnoren.app.App;

/**
 * 当前页面
 */
public class ActivityPageUtil {

    /** 计入游戏时长的页面：游戏主页面 */
    public static final String USE_TIME_ACTIVITY = "com.ralbetec.jalnoren.Main";

    private ActivityPageUtil() {
    }

    /** 应用在前台，且当前页面是游戏主页面 */
    public static boolean isUseTimeAct() {
        Activity activity = App.get().getCurrentAct();
        return App.get().curShowActNum > 0 && activity != null
                && USE_TIME_ACTIVITY.equals(activity.getClass().getName());
    }
}
