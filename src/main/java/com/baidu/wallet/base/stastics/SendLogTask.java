/*
 * Delayed runnable that sends logs for its parent's type and Context, reading onlyWifi at the
 * moment it runs.
 */
package com.baidu.wallet.base.stastics;

public class SendLogTask implements Runnable {

    final SendConfigTask parent;

    SendLogTask(SendConfigTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.sender.sendLogData(parent.context, parent.sender.onlyWifi, parent.type);
    }
}
