package com.jalnoren.utils.downloadutils.requestheader;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.jalnoren.app.App;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;

/**
 * 每个接口请求都带的公共请求头：应用和设备信息（JSON），以及它的 MD5 签名
 */
public class CommonHeaderUtil {

    private CommonHeaderUtil() {
    }

    public static String getCommonHeader(Context context) {
        JsonObject header = new JsonObject();
        header.addProperty("platform", "2");
        header.addProperty("app_key", context.getPackageName());
        header.addProperty("versioncode", String.valueOf(App.get().versionCode));
        header.addProperty("channel", App.get().channel);
        header.addProperty("lang", String.valueOf(UIUtil.getLanguageInt()));
        header.addProperty("device_id", DeviceUtil.getDeviceId(context));
        header.addProperty("manufacturer", Build.MANUFACTURER);
        header.addProperty("model", Build.MODEL);
        header.addProperty("os_version", String.valueOf(Build.VERSION.SDK_INT));
        return header.toString();
    }

    public static String getMd5Sign(String commonHeader) {
        return MD5.MD5Encode(commonHeader);
    }
}
