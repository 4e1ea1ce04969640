package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.wallet.core.utils.Md5Utils;

/**
 * Device and network facts for the log headers.
 */
public final class HeaderService {
    private static final HeaderService INSTANCE = new HeaderService();

    private HeaderService() {
    }

    public static HeaderService getInstance() {
        return INSTANCE;
    }

    /** "wifi", "mobile" (any other network), or "none". */
    public String getLinkedWay(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public boolean isWifi(Context context) {
        return "wifi".equals(getLinkedWay(context));
    }

    /** Apps cannot read the MAC address: always "". */
    public String getMacID(Context context) {
        return "";
    }

    /** A device id: the MD5 of the Android id. */
    public String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Md5Utils.toMD5(androidId == null ? "" : androidId).toUpperCase(java.util.Locale.ROOT);
    }

    public String getAppUa(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // unknown version
        }
        return "BaiduWallet-Android/" + context.getPackageName() + "/" + version + "/" + android.os.Build.VERSION.RELEASE;
    }

    public String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
