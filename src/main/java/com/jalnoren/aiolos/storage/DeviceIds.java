/*
 * Collects device identifiers: the Android ID setting, the IMEI from TelephonyManager and the
 * wlan0 hardware address. IMEI and MAC are read from the private MacPrefs file first and looked up
 * only while the stored value is empty, and getDeviceFingerprint joins them with brand and model
 * into one string.
 */
package com.jalnoren.aiolos.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/***
 * 用途描述 读取设备机型和唯一标志

 */

public class DeviceIds {

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission"})
    public static String getDeviceFingerprint(Context context) {
        String device = Build.BRAND + "_" + Build.MODEL;
        String mac = getStoredMac(context);
        String imei = getStoredImei(context);
        // Storing the placeholders makes later getStored calls return them, so the lookups are not
        // retried. Example: no IMEI, no MAC, brand "brand" and model "Model 7" give
        // "-1_null_brand_Model7".
        if ("".equals(mac)) {
            mac = "null";
            MacPrefs.putString(context, "m", "null");
        }
        if ("".equals(imei)) {
            imei = "-1";
            MacPrefs.putString(context, "i", "-1");
        }
        return imei + "_" + mac + "_" + device.replace(" ", "");
    }

    @SuppressLint({"MissingPermission"})
    public static String getImei(Context context) {
        // Returns "" when the service is absent or the call throws, as it does without the phone
        // permission.
        String mImei = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null)
                mImei = mTelephonyMgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mImei;
    }

    public static String getStoredImei(Context context) {
        String imei = MacPrefs.getString(context, "i", "");
        if (imei.equals("")) {
            imei = getImei(context);
            // A null from getImei is not cached, and string concatenation in getDeviceFingerprint
            // renders it as null.
            if (imei != null && !"".equals(imei))
                MacPrefs.putString(context, "i", imei);
        }
        return imei;
    }

    public static String getStoredMac(Context context) {
        String mac = MacPrefs.getString(context, "m", "");
        if (mac.equals("")) {
            try {
                mac = readWlanMac();
                if (mac != null && !mac.equals(""))
                    MacPrefs.putString(context, "m", mac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    public static String readWlanMac() throws SocketException {
        String mac = "";
        Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
        while (networks.hasMoreElements()) {
            NetworkInterface network = networks.nextElement();
            byte[] result = network.getHardwareAddress();
            if (result == null || result.length == 0) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : result) {
                // Each byte becomes two upper-case hex digits and a colon, and the last colon is
                // dropped, so bytes 0x0A 0x1B give "0A:1B".
                builder.append(String.format("%02X:", b));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String displayMac = builder.toString();
            String name = network.getName();
            // Only the interface named wlan0 sets the result; without one the method returns "".
            if (name.equals("wlan0")) {
                mac = displayMac;
            }
        }
        return mac;
    }

    private static class MacPrefs {
        public static String prefName = "jalnoren_macaddress";

        private static SharedPreferences getPrefs(Context context) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        public static void putString(Context context, String key, String value) {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            // commit writes before returning, and its boolean result is ignored.
            editor.putString(key, value).commit();
        }

        public static String getString(Context context, String key, String defaultValue) {
            return getPrefs(context).getString(key, defaultValue);
        }
    }
}
