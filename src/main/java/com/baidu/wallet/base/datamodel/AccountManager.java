package com.baidu.wallet.base.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.wallet.core.utils.Md5Utils;

/**
 * The wallet's signed-in user: login type and token, kept in preferences. Each user's own stores are files named
 * with getFileNamePrefix().
 */
public final class AccountManager {
    private static final String PREFS = "wallet_account";
    private static AccountManager instance;

    private Context context;

    public class User {
        public final int userType;
        public final String token;

        public User(int userType, String token) {
            this.userType = userType;
            this.token = token;
        }
    }

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The account with user as its signed-in user. */
    public static synchronized AccountManager getInstance(Context context, User user) {
        AccountManager am = getInstance(context);
        am.sync(user);
        return am;
    }

    /** Makes user the signed-in user. */
    public void sync(User user) {
        if (user != null) {
            saveBdussOrToken(user.userType, user.token);
        }
    }

    public void saveBdussOrToken(int userType, String token) {
        prefs().edit().putInt("user_type", userType).putString("token", token == null ? "" : token).apply();
    }

    public int getUserType() {
        return prefs().getInt("user_type", -1);
    }

    public String getBdussOrToken() {
        return prefs().getString("token", "");
    }

    /** "" without a user; else a short hash of the token and "_". */
    public String getFileNamePrefix() {
        String token = getBdussOrToken();
        return token.isEmpty() ? "" : Md5Utils.toMD5(token).substring(0, 8) + "_";
    }

    public void logout() {
        prefs().edit().clear().apply();
    }
}
