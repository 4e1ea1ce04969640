package com.baidu.wallet.core.utils;

import android.content.Context;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The pass (login) step of the wallet screens: passNormalize makes sure there is a login, asking the host's login
 * provider when needed, and tells the given normalize hook, then the login-change hook, how it went (code 0 with the
 * login data, else the error code and null).
 */
public final class PassUtil {
    public static final String KEY_PASS_BDUSS = "pass_bduss";
    public static final String KEY_USER_TYPE = "pass_user_type";

    public interface IPassNormalize {
        boolean onNormalize(Context context, int code, Map data);
    }

    /** The base hook: true when the login went through. */
    public static class PassNormalize implements IPassNormalize {
        @Override
        public boolean onNormalize(Context context, int code, Map data) {
            return code == 0;
        }
    }

    private static IPassNormalize loginChangeNormalize;

    private PassUtil() {
    }

    public static void setLoginChangeNormalize(IPassNormalize normalize) {
        loginChangeNormalize = normalize;
    }

    public static void passNormalize(final Context context, final IPassNormalize normalize) {
        BaiduWallet.getInstance().login(new ILoginBackListener() {
            @Override
            public void onSuccess(int userType, String tokenValue) {
                AccountManager.getInstance(context).saveBdussOrToken(userType, tokenValue);
                Map<String, String> data = new HashMap<>();
                data.put(KEY_PASS_BDUSS, tokenValue);
                data.put(KEY_USER_TYPE, String.valueOf(userType));
                if (normalize != null) {
                    normalize.onNormalize(context, 0, data);
                }
                if (loginChangeNormalize != null) {
                    loginChangeNormalize.onNormalize(context, 0, data);
                }
            }

            @Override
            public void onFail(int errType, String errMsg) {
                if (normalize != null) {
                    normalize.onNormalize(context, errType == 0 ? -1 : errType, null);
                }
            }
        });
    }
}
