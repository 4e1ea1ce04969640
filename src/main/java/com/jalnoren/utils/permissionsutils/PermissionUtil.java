package com.jalnoren.utils.permissionsutils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.jalnoren.app.App;

/**
 * 权限检查
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    /** 应用是否有这个权限（WRITE_SETTINGS 要看系统设置里的授权） */
    public static boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(App.get());
        }
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
