/*
 * Turns each fingerprint action result into a message on the fingerprint switch activity's
 * handler, using the result code as the message's what; the action itself is ignored.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintFidoCallback implements FidoAndroid.ActionListener {
    final FingerprintSwitchActivity activity;

    FingerprintFidoCallback(FingerprintSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(FidoAndroid.Action action, int code) {
        this.activity.handler.obtainMessage(code).sendToTarget();
    }
}
