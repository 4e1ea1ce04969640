package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Fingerprint checks of the pay screens, through the device's fingerprint reader. A check's outcome goes to the
 * screen's handler: resultWhat with finishArg when the finger matched, resultWhat with 0 for a finger not
 * recognised, usePwdWhat when the reader gives up (or there is none) and the password must be used.
 */
public final class FingerprintHelper {
    private static final FingerprintHelper INSTANCE = new FingerprintHelper();

    private Activity activity;
    private volatile boolean verifying;
    private CancellationSignal cancel;

    private FingerprintHelper() {
    }

    public static FingerprintHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getAttached() {
        return activity;
    }

    public boolean isVerifying() {
        return verifying;
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
        if (!verifying && cancel != null) {
            cancel.cancel();
            cancel = null;
        }
    }

    static FingerprintManager manager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void startVerify(Context context, final Handler handler, final int resultWhat, final int finishArg, final int usePwdWhat) {
        FingerprintManager fm = manager(context);
        if (fm == null || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            handler.obtainMessage(usePwdWhat).sendToTarget();
            return;
        }
        verifying = true;
        cancel = new CancellationSignal();
        fm.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                handler.obtainMessage(resultWhat, finishArg, 0).sendToTarget();
            }

            @Override
            public void onAuthenticationFailed() {
                handler.obtainMessage(resultWhat, 0, 0).sendToTarget();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (verifying) {
                    handler.obtainMessage(usePwdWhat).sendToTarget();
                }
            }
        }, handler);
    }
}
