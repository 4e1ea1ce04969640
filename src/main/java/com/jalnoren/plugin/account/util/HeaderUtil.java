package com.jalnoren.plugin.account.util;

import android.util.Base64;

import com.google.gson.JsonObject;

/**
 * 描述：客户端头信息: the account shared on the device (ShareAccountInfoUtils) as Base64 JSON, sent with each
 * request as ClientHeaderInfo.
 */
public class HeaderUtil {

    public static String getHeaderInfo() {
        ShareAccountInfoUtils share = ShareAccountInfoUtils.get();
        JsonObject info = new JsonObject();
        info.addProperty("AccountID", share.getAccountID());
        info.addProperty("SignType", share.getSignType());
        info.addProperty("Sign", share.getSign());
        return Base64.encodeToString(info.toString().getBytes(), Base64.NO_WRAP);
    }
}
