/*
 * One-shot background thread that loads saved statistics and exceptions through DataCore. It then
 * marks itself stopped and wakes the tasks waiting on its monitor, and starts the normal and crash
 * log sends. The event tasks take stopped to mean the data is loaded.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

public class StatDataLoader extends Thread {

    private Context context;

    private volatile boolean started = false;

    private volatile boolean stopped = false;

    private static StatDataLoader instance = new StatDataLoader();

    private StatDataLoader() {
    }

    public static StatDataLoader getInstance() {

        return instance;
    }

    private void markStarted() {
        started = true;
    }

    private synchronized void markStopped() {
        stopped = true;
    }

    public void startWithContext(Context context) {

        if (context == null) {
            return;
        }

        // Repeated calls return here, which matters because Thread.start may run only once on this
        // singleton.
        if (isStarted()) {
            return;
        }

        this.context = context;
        markStarted();
        this.start();
    }

    public boolean isStarted() {

        return started;
    }

    public synchronized boolean isStopped() {

        return stopped;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

        // The loop body sets stopped, so the loop runs a single time.
        while (!stopped) {

            DataCore.getInstance().loadStatData(context);
            DataCore.getInstance().loadExceptionData(context);
            markStopped();
            // Locks the singleton, which is this thread, because notifyAll needs the monitor that
            // EventPutTask, EventBeginTask and EventEndTask wait on.
            synchronized (StatDataLoader.getInstance()) { // 通知等待中的任务数据已加载完成
                try {
                    this.notifyAll();
                } catch (IllegalMonitorStateException ae) {
                    // do nothing

                }
            }

            // 发送普通日志和程序崩溃的日志
            LogSender.getInstance().onSend(context, "normal_log");

            LogSender.getInstance().onSend(context, "crash_log");
        }
    }

}
