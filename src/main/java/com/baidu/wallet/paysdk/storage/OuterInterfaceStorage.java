package com.baidu.wallet.paysdk.storage;

import android.content.Context;

import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.utils.Md5Utils;

/**
 * Cache of the outer interface data, one entry per user (and one for no login).
 */
public final class OuterInterfaceStorage {
    private static final String PREFS = "wallet_outer_interface";

    private OuterInterfaceStorage() {
    }

    /** The signed-in user's key, "" without a login. */
    public static String getUserKey(Context context) {
        String token = AccountManager.getInstance(context).getBdussOrToken();
        return token.isEmpty() ? "" : Md5Utils.toMD5(token);
    }

    public static void saveData(Context context, String key, String data) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, data).apply();
    }

    public static String getData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
