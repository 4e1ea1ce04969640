/*
 * Turns RePlugin install results into analytics events recorded through Aiolos, after the
 * library's own handling has run. On success the package name and version come from the installed
 * plug-in's info; on failure they are read from the archive at the given path.
 */
package com.jalnoren.plugin.replugin.callbacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.app.App;
import com.jalnoren.plugin.replugin.BabyPluginC;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

public class MyRePluginEventCallbacks extends RePluginEventCallbacks {
    public MyRePluginEventCallbacks(Context context) {
        super(context);
    }

    @Override
    public void onInstallPluginFailed(String path, InstallResult code) {
        super.onInstallPluginFailed(path, code);
        PackageInfo apkFileInfo = App.get().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // When the package manager cannot parse the archive it returns null, and no failure event
        // is recorded; the result code is not part of any event.
        if (null == apkFileInfo) {
            return;
        }
        String packageName = apkFileInfo.packageName;
        int versionCode = apkFileInfo.versionCode;
        Aiolos.getInstance().recordEvent(BabyPluginC.C_PLUGIN_INSTALL_FAIL, packageName, versionCode + "");
    }

    @Override
    public void onInstallPluginSucceed(PluginInfo info) {
        super.onInstallPluginSucceed(info);
        String packageName = info.getPackageName();
        int versionCode = info.getVersion();
        Aiolos.getInstance().recordEvent(BabyPluginC.C_PLUGIN_INSTALL_SUCCESS, packageName, versionCode + "");
    }
}
