/*
 * Routes fingerprint events to the password-pay activity. Each message first attaches the activity
 * to the FingerprintHelper singleton, then branches on msg.what. A result message either ends
 * verification (when arg1 equals FINGERPRINT_ARG_FINISH) or forwards the result. A use-password
 * message stops verification, shows a toast and switches to password entry. A stop message only
 * clears the verifying flag.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FingerprintHelper;

public class PwdPayFingerprintHandler extends Handler {
    final PwdPayActivity activity;

    PwdPayFingerprintHandler(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This attach runs for every message, including codes the handler does not recognise.
        FingerprintHelper.getInstance().attach(activity);

        if (PwdPayActivity.MSG_FINGERPRINT_RESULT == msg.what) {
            if (PwdPayActivity.FINGERPRINT_ARG_FINISH == msg.arg1) {
                FingerprintHelper.getInstance().setVerifying(false);
                activity.onFingerprintFinish();
            } else {
                activity.onFingerprintResult();
            }

        } else if (PwdPayActivity.MSG_FINGERPRINT_USE_PWD == msg.what) {
            Activity hostActivity = activity.getActivity();
            FingerprintHelper.getInstance().setVerifying(false);
            GlobalUtils.toast(hostActivity, ResUtils.getString(hostActivity, "bd_wallet_fingerprint_use_pwd"));
            activity.switchToPwdPay();

        } else if (PwdPayActivity.MSG_FINGERPRINT_STOP == msg.what) {
            FingerprintHelper.getInstance().setVerifying(false);

        } else {
            // Message codes not handled above are passed to the base Handler.
            super.handleMessage(msg);
        }
    }
}
