package com.jalnoren.utils;

import android.content.pm.PackageInfo;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机已装的本公司应用
 */
public class ExtendApkUtil {

    /** 本公司应用的包名前缀 */
    public static final String JALNOREN_PACKAGE_PREFIX = "com.ralbetec.";

    private ExtendApkUtil() {
    }

    /** 已安装的本公司应用（不含本应用）的包名 */
    public static List<String> getInstalledAppListWithJalnoren() {
        List<String> apps = new ArrayList<>();
        String self = App.get().getPackageName();
        for (PackageInfo info : App.get().getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(JALNOREN_PACKAGE_PREFIX) && !info.packageName.equals(self)) {
                apps.add(info.packageName);
            }
        }
        return apps;
    }
}
