package com.baidu.wallet.base.controllers;

import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.api.CheckCallBack;

import java.util.Map;

/**
 * The payment password jobs: check it, set it, change it, reset it.
 */
public final class PasswordController {
    private static final PasswordController INSTANCE = new PasswordController();

    private CheckCallBack checkCallBack;

    public interface IPwdListener {
        void onSucceed(String pwd);

        void onFail(int errCode, String errMsg);
    }

    private PasswordController() {
    }

    public static PasswordController getPassWordInstance() {
        return INSTANCE;
    }

    /** Opens the password check for the host; the result goes to callback. */
    public void startCheckPwd(Context context, Map params, CheckCallBack callback) {
        checkCallBack = callback;
        PayController.start(context, "PwdCheckActivity", new Intent());
    }

    /** Answers the host's password check (once). */
    public void checkPwdResult(int code, String desc) {
        CheckCallBack callback = checkCallBack;
        checkCallBack = null;
        if (callback != null) {
            callback.onCheckResult(code, desc);
        }
    }
}
