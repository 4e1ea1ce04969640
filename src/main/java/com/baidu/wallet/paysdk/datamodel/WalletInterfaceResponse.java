package com.baidu.wallet.paysdk.datamodel;

import com.google.gson.JsonObject;

/**
 * Answer of the outer interface request: data for the signed-in user and data without login.
 */
public class WalletInterfaceResponse {
    public JsonObject login_data;
    public JsonObject unlogin_data;
}
