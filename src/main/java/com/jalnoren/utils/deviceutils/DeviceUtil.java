package com.jalnoren.utils.deviceutils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalnoren.utils.KeyChainUtil;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtil {

    private static final String DEVICE_ID_KEY = "DEVICE_ID";

    private DeviceUtil() {
    }

    /**
     * 设备号：ANDROID_ID；取不到时用一个随机号，存在 KeyChain 里，以后一直用它
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
            // fall back to the kept id
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = KeyChainUtil.get().getKeyChain(DEVICE_ID_KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            KeyChainUtil.get().setKeyChain(DEVICE_ID_KEY, id);
        }
        return id;
    }
}
