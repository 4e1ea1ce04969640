// Stand-in for the RePlugin plug-in host framework (com.qihoo360.replugin): the install events.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    protected final Context mContext;

    public enum InstallResult {
        SUCCEED, READ_PKG_INFO_FAIL, VERIFY_VER_FAIL, COPY_APK_FAIL
    }

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }
}
