/*
 * Runnable that asks LogSender to send crash_log data with the CrashReporter's stored Context.
 */
package com.baidu.wallet.base.stastics;

public class CrashLogSendTask implements Runnable {

    final CrashReporter reporter;

    CrashLogSendTask(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {

        LogSender.getInstance().onSend(reporter.context, "crash_log");
    }
}
