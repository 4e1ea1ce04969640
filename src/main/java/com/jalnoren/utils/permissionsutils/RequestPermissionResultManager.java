package com.jalnoren.utils.permissionsutils;

import android.Manifest;

import com.jalnoren.app.App;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SDCardUtil;

/**
 * 动态权限申请有结果后，更新依赖这些权限的状态：拿到存储权限后，应用改用 SD 卡目录并重新读 KeyChain 文件
 */
public class RequestPermissionResultManager {

    private static volatile RequestPermissionResultManager instance;

    private RequestPermissionResultManager() {
    }

    public static RequestPermissionResultManager get() {
        if (instance == null) {
            synchronized (RequestPermissionResultManager.class) {
                if (instance == null) {
                    instance = new RequestPermissionResultManager();
                }
            }
        }
        return instance;
    }

    public void onRequestPermissionsResult(String[] permissions) {
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                App.writeSDCard = SDCardUtil.readSDCard();
                KeyChainUtil.get().init();
                return;
            }
        }
    }
}
