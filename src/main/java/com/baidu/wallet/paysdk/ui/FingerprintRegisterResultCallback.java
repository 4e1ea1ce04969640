/*
 * Result callback for registration started from FingerprintToggleListener. It forwards selected
 * result codes to the activity's handler.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Handler;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintRegisterResultCallback implements FidoAndroid.FidoCallback {
    final FingerprintToggleListener owner;

    FingerprintRegisterResultCallback(FingerprintToggleListener fingerprintToggleListener) {
        this.owner = fingerprintToggleListener;
    }

    @Override // com.baidu.wallet.fido.fingerprint.FidoAndroid.FidoCallback
    public void onResult(FidoAndroid.Action action, int code) {
        Handler handler;
        if (FidoAndroid.CODE_FP_REG_OK == code || FidoAndroid.CODE_FP_REG_FAIL == code) {
            handler = this.owner.activity.mHandler;
        } else if (FidoAndroid.CODE_FP_REG_CANCEL == code) {
            // mHasEnrolledFingerprints was recorded before register was called. A cancel while
            // fingerprints were already enrolled is reported as FAIL; otherwise CANCEL is
            // forwarded so the handler can recheck enrollment.
            if (this.owner.activity.mHasEnrolledFingerprints) {
                handler = this.owner.activity.mHandler;
                code = FidoAndroid.CODE_FP_REG_FAIL;
            } else {
                handler = this.owner.activity.mHandler;
            }
        } else if (FidoAndroid.CODE_FP_NO_NEWWORK != code) {
            // Codes other than OK, FAIL, CANCEL and no-network are dropped without posting any
            // message.
            return;
        } else {
            handler = this.owner.activity.mHandler;
            code = FidoAndroid.CODE_FP_NO_NEWWORK;
        }
        handler.obtainMessage(code).sendToTarget();
    }
}
