// Stand-in for the Umeng share service (com.umeng.socialize): runs work on the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public class QueuedWork {
    public static void runInMain(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
