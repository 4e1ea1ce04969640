package com.jalnoren.aiolos.event;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.storage.DeviceIds;

import java.util.Locale;

/**
 * @Des android设备信息收集
 */

public class DeviceInfo {

    /**
     * 获取单例对象
     */
    private static final DeviceInfo instance = new DeviceInfo();

    public static synchronized DeviceInfo getInstance() {
        return instance;
    }

    private DeviceInfo() {
        super();
    }

    private Context context;
    private String appId;
    private String appChannel;

    public void init(Context context, String appId, String appChannel) {
        this.context = context;
        this.appId = appId;
        this.appChannel = appChannel;
    }

    public com.jalnoren.aiolos.data.DeviceInfo getDeviceInfo() {
        String brand  = Build.BRAND;

        String utp  = AiolosBuildInfo.deviceId;
        String umm = AiolosBuildInfo.deviceIdSource;
        String uos = brand + "_" + Build.MODEL;
        String uto = getDeviceType();
        String usv = AiolosBuildInfo.deviceType;

        String utv  = Build.VERSION.RELEASE;
        String ur1  = getScreenSize();
        String ur2  = getLocale();
        com.jalnoren.aiolos.data.DeviceInfo deviceInfo = new com.jalnoren.aiolos.data.DeviceInfo();
        deviceInfo.setBrand(utp);
        deviceInfo.setMemorySize(umm);
        deviceInfo.setOsVersion(uos);
        deviceInfo.setModel(uto);
        deviceInfo.setResolution(usv);
        deviceInfo.setNetwork(utv);
        deviceInfo.setCarrier(ur1);
        deviceInfo.setLanguage(ur2);

        // 平台为"2"时补充设备标识
        if (AiolosBuildInfo.deviceType.equals("2")) {
            String uic = AiolosBuildInfo.osName;

            String uit = DeviceIds.getStoredImei(context);

            String ucs = DeviceIds.getStoredMac(context);

            //安卓id
            String otp = DeviceIds.getAndroidId(context);

            deviceInfo.setOsName(uic);
            deviceInfo.setTimezone(uit);
            //mac地址
            deviceInfo.setCountry(ucs);
            deviceInfo.setOsBuild(otp);
        }

        return deviceInfo;
    }

    private String getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        if (dm.widthPixels < dm.heightPixels) {
            width = dm.heightPixels;
            height = dm.widthPixels;
        }

        return width + "x" + height;
    }

    private String getLocale() {
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    private boolean isTablet() {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private String getDeviceType() {
        if (isTablet()) {
            return "2";
        } else {
            return "1";
        }
    }
}
