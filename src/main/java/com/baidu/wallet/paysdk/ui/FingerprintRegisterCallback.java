/*
 * Result callback for the registration that FingerprintHandler retries. It reduces the outcome to
 * OK or FAIL and posts that to the activity's handler.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintRegisterCallback implements FidoAndroid.FidoCallback {
    final FingerprintHandler handler;

    FingerprintRegisterCallback(FingerprintHandler fingerprintHandler) {
        this.handler = fingerprintHandler;
    }

    @Override // com.baidu.wallet.fido.fingerprint.FidoAndroid.FidoCallback
    public void onResult(FidoAndroid.Action action, int code) {
        if (FidoAndroid.CODE_FP_REG_OK == code) {
            // Posting through mHandler moves the result onto that handler's thread, where the
            // activity's handler processes it.
            this.handler.activity.mHandler.obtainMessage(FidoAndroid.CODE_FP_REG_OK).sendToTarget();
        } else {
            // A network error is also reported as a failure here.
            this.handler.activity.mHandler.obtainMessage(FidoAndroid.CODE_FP_REG_FAIL).sendToTarget();
        }
    }
}
