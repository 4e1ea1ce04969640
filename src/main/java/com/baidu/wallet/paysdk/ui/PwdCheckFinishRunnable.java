/*
 * Closes the password check screen without an exit animation when it runs.
 */
package com.baidu.wallet.paysdk.ui;

public class PwdCheckFinishRunnable implements Runnable {
    final PwdCheckActivity activity;

    PwdCheckFinishRunnable(PwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finishWithoutAnim();
    }
}
