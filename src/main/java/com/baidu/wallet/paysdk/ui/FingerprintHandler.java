/*
 * Turns fingerprint result codes posted by the FIDO callbacks into a toast and a refreshed switch
 * state. Each known code selects a string resource. A cancel code is handled specially:
 * registration is retried, or the message waits until the activity resumes. After each message,
 * the switch and screen state are set from FidoAndroid's current registration status, not from the
 * code itself.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintHandler extends Handler {
    final FingerprintSwitchActivity activity;

    FingerprintHandler(FingerprintSwitchActivity fingerprintSwitchActivity) {
        this.activity = fingerprintSwitchActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        String str;
        if (FidoAndroid.CODE_FP_REG_OK == message.what) {
            str = ResUtils.getString(this.activity, "bd_wallet_fingerprint_reg_ok");
        } else if (FidoAndroid.CODE_FP_REG_FAIL == message.what) {
            str = ResUtils.getString(this.activity, "bd_wallet_fingerprint_reg_failed");
        } else if (FidoAndroid.CODE_FP_NO_NEWWORK == message.what) {
            str = ResUtils.getString(this.activity, "ebpay_no_network");
        } else if (FidoAndroid.CODE_FP_REG_CANCEL == message.what) {
            // Enrollment is rechecked only while the activity is resumed. If fingerprints now
            // exist, registration starts again with FingerprintRegisterCallback, whose result
            // comes back here as OK or FAIL.
            if (this.activity.mIsResumed) {
                this.activity.mHasEnrolledFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(this.activity.getActivity());
                if (!this.activity.mHasEnrolledFingerprints) {
                    str = ResUtils.getString(this.activity, "bd_wallet_fingerprint_reg_failed");
                } else {
                    FingerprintRegisterCallback fingerprintRegisterCallback = new FingerprintRegisterCallback(this);
                    FidoAndroid.getInstance().register(this.activity, fingerprintRegisterCallback);
                    str = null;
                }
            } else {
                // While mIsResumed is false, the cancel message is posted again after 200 ms, so
                // it is retried every 200 ms until the activity resumes.
                this.activity.mHandler.sendMessageDelayed(this.activity.mHandler.obtainMessage(FidoAndroid.CODE_FP_REG_CANCEL), 200L);
                str = null;
            }
        } else if (FidoAndroid.CODE_FP_UNREG_OK == message.what) {
            str = ResUtils.getString(this.activity, "bd_wallet_fingerprint_unreg_ok");
        } else if (FidoAndroid.CODE_FP_UNREG_FAIL == message.what) {
            str = ResUtils.getString(this.activity, "bd_wallet_fingerprint_unreg_failed");
        } else {
            str = null;
        }
        if (message != null) {
            GlobalUtils.toast(this.activity.getActivity(), str);
            // The switch follows isRegistered(), so the screen matches the registration state
            // whatever code arrived.
            if (FidoAndroid.getInstance().isRegistered()) {
                this.activity.mFingerprintSwitch.setSelected(true);
                this.activity.showRegisteredState();
                return;
            }
            this.activity.mFingerprintSwitch.setSelected(false);
            this.activity.showUnregisteredState();
        }
    }
}
