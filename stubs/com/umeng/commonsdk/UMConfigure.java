// Stand-in for the Umeng SDK set-up (com.umeng.commonsdk.UMConfigure), which is not served here: there is no
// service to connect to, so init has nothing to do; only the members the app calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // nothing to set up: MobclickAgent keeps the events itself
    }
}
