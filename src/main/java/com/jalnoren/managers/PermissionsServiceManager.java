package com.jalnoren.managers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态权限管理：闪屏申请权限前初始化，记下 manifest 中此时尚未授予的权限
 */
public class PermissionsServiceManager {
    private static PermissionsServiceManager instance;
    private final List<String> deniedAtStart = new ArrayList<>();

    private PermissionsServiceManager() {
    }

    public static synchronized PermissionsServiceManager get() {
        if (instance == null) {
            instance = new PermissionsServiceManager();
        }
        return instance;
    }

    public void init() {
        deniedAtStart.clear();
        try {
            PackageInfo info = App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return;
            }
            for (String permission : info.requestedPermissions) {
                if (App.get().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedAtStart.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * init 时尚未授予的权限
     */
    public List<String> getDeniedAtStart() {
        return Collections.unmodifiableList(deniedAtStart);
    }
}
