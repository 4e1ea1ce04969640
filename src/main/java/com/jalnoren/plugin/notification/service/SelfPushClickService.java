/*
 * Started by a notification's PendingIntent. It reads the openUrl and id extras, passes the URL to
 * a platform class loaded by reflection, then records a click event with two reporters. Exceptions
 * are printed rather than thrown.
 */
package com.jalnoren.plugin.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnoren.plugin.notification.analytics.AnalysisReporter;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil;

import java.lang.reflect.Method;

public class SelfPushClickService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            handleClick(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleClick(Intent intent) {
        String url = intent.getStringExtra("openUrl");
        try {
            // The class and method are looked up by name at runtime. If either is missing, only a
            // stack trace is printed, and the reporting calls below still run.
            Class<?> systemJni = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
            Method method = systemJni.getMethod("openProtocol", String.class, String.class);
            method.invoke(null, url, "4");
        }catch (Exception e){
            e.printStackTrace();
        }
        AnalysisReporter.reportEvent();

        UmengAnalytics.get().sendEvent("B1C9571852E381B8DB287B0C7335AEBE", intent.getStringExtra("id"));

        LogUtil.e("SelfPushClickService:" + url);
    }
}
