package com.jalnoren.managers;

import com.jalnoren.app.App;

/**
 * 设备信息
 */
public class DeviceInfoManager {
    private static DeviceInfoManager instance;

    private DeviceInfoManager() {
    }

    public static synchronized DeviceInfoManager get() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    /**
     * 设备上是否只有本应用这一个家族应用："1" 是，"0" 否
     */
    public String isOnlyOneJalnorenAppStr() {
        return App.get().isOneRunBabyApp ? "1" : "0";
    }
}
