/*
 * Forwards fingerprint action results to the authorize activity's handler, reached through the
 * owning unregister click listener.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class AuthorizeFidoCallback implements FidoAndroid.ActionListener {
    final FingerprintUnregisterClickListener host;

    AuthorizeFidoCallback(FingerprintUnregisterClickListener host) {
        this.host = host;
    }

    @Override
    public void onAction(FidoAndroid.Action action, int code) {
        // Only the code is used, as the message's what; the action is dropped.
        this.host.activity.handler.obtainMessage(code).sendToTarget();
    }
}
