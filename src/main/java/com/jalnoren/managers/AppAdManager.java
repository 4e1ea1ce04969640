package com.jalnoren.managers;

import android.util.Log;

/**
 * 应用级的广告服务：广告 token 取得后（或国际版初始化时）启动，只启动一次
 */
public class AppAdManager {
    private static AppAdManager instance;
    private boolean started = false;

    private AppAdManager() {
    }

    public static synchronized AppAdManager get() {
        if (instance == null) {
            instance = new AppAdManager();
        }
        return instance;
    }

    public synchronized void startUp() {
        if (started) {
            return;
        }
        started = true;
        Log.i("AppAdManager", "startUp");
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
