package com.baidu.wallet.base.controllers;

import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.api.CheckCallBack;

import java.util.Map;

/**
 * The payment password jobs, each on its own screen: check it (PwdCheckActivity), set it, reset it after it was
 * forgotten, change it (check the old one, then set a new one; PwdSetAndConfirmActivity). One job a screen: its
 * listener is answered once, with the password (or its sign) or a failure.
 */
public final class PasswordController {
    public static final String EXTRA_FROM = "pwd_from";
    public static final String EXTRA_MODE = "pwd_mode";
    public static final String FROM_HOST = "from_host";
    public static final String FROM_EDIT = "from_edit_pwd";
    public static final String MODE_SET = "set";
    public static final String MODE_RESET = "reset";
    public static final String MODE_EDIT = "edit";
    private static final PasswordController INSTANCE = new PasswordController();

    private CheckCallBack checkCallBack;
    /** The job waiting on the check screen, and the one waiting on the set screen (a check may set one first). */
    private IPwdListener checkListener;
    private IPwdListener setListener;

    public interface IPwdListener {
        void onSucceed(String pwd);

        void onFail(int errCode, String errMsg);
    }

    private PasswordController() {
    }

    public static PasswordController getPassWordInstance() {
        return INSTANCE;
    }

    private void open(Context context, String activity, String extra, String value, IPwdListener listener) {
        if (EXTRA_MODE.equals(extra)) {
            setListener = listener;
        } else {
            checkListener = listener;
        }
        Intent intent = new Intent();
        intent.putExtra(extra, value);
        PayController.start(context, activity, intent);
    }

    /** Opens the password check for the host; the result goes to callback. */
    public void startCheckPwd(Context context, Map params, CheckCallBack callback) {
        checkCallBack = callback;
        open(context, "PwdCheckActivity", EXTRA_FROM, FROM_HOST, null);
    }

    /** Asks for the password; listener gets it once it was checked right. */
    public void checkPwd(Context context, String from, IPwdListener listener) {
        open(context, "PwdCheckActivity", EXTRA_FROM, from, listener);
    }

    public void setPasswdByUser(Context context, IPwdListener listener) {
        open(context, "PwdSetAndConfirmActivity", EXTRA_MODE, MODE_SET, listener);
    }

    public void fogetPasswd(Context context, IPwdListener listener) {
        open(context, "PwdSetAndConfirmActivity", EXTRA_MODE, MODE_RESET, listener);
    }

    public void editPwd(Context context, IPwdListener listener) {
        open(context, "PwdCheckActivity", EXTRA_FROM, FROM_EDIT, listener);
    }

    /** The password check passed: the host is answered, a change goes on to the new password, others get it. */
    public void onPwdChecked(Context context, String from, String pwd) {
        if (FROM_HOST.equals(from)) {
            CheckCallBack callback = checkCallBack;
            checkCallBack = null;
            if (callback != null) {
                callback.onCheckResult(0, "");
            }
        } else if (FROM_EDIT.equals(from)) {
            IPwdListener listener = checkListener;
            checkListener = null;
            open(context, "PwdSetAndConfirmActivity", EXTRA_MODE, MODE_EDIT, listener);
        } else {
            IPwdListener listener = checkListener;
            checkListener = null;
            succeed(listener, pwd);
        }
    }

    /** A password was set: its sign goes to the listener. */
    public void onPwdSet(String pwdSign) {
        IPwdListener listener = setListener;
        setListener = null;
        succeed(listener, pwdSign);
    }

    /** The user left the job (from: the check's from, or the set screen's mode). */
    public void onCancel(String from) {
        if (FROM_HOST.equals(from)) {
            CheckCallBack callback = checkCallBack;
            checkCallBack = null;
            if (callback != null) {
                callback.onCheckResult(2, "");
            }
            return;
        }
        boolean set = MODE_SET.equals(from) || MODE_RESET.equals(from) || MODE_EDIT.equals(from);
        IPwdListener listener = set ? setListener : checkListener;
        if (set) {
            setListener = null;
        } else {
            checkListener = null;
        }
        if (listener != null) {
            listener.onFail(2, "cancel");
        }
    }

    private static void succeed(IPwdListener listener, String value) {
        if (listener != null) {
            listener.onSucceed(value);
        }
    }
}
