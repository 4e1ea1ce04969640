package com.jalnoren.plugin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.notification.service.SelfPushClickService;
import com.jalnoren.stubserver.PluginEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;
import com.ralbetec.jalnoren.SplashAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginNotificationTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aSelfPushIsShownReportedAndItsTapOpensTheApp() throws Exception {
        SpUtil.putString("push_state", "1"); // the media-push switch, as a former start stored it
        Robolectric.buildActivity(Main.class).setup();

        Waits.until("the self-push shown", () -> notifications().stream()
                .anyMatch(n -> "New story today".equals(shadowOf(n).getContentTitle().toString())));
        Notification shown = notifications().stream()
                .filter(n -> "New story today".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();
        assertNotEquals(0, shown.getSmallIcon().getResId());
        String id = String.valueOf(System.currentTimeMillis() / 86_400_000L) + "1";
        Waits.until("the receipt", () -> PluginEndpoints.PUSH_CALLBACKS.stream().anyMatch(ids -> ids.toString().contains(id)));

        // the tap
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SelfPushClickService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(SelfPushClickService.class, tap).create().startCommand(0, 1);
        Intent opened = shadowOf(App.get()).getNextStartedActivity();
        while (opened != null && (opened.getComponent() == null || !SplashAct.class.getName().equals(opened.getComponent().getClassName()))) {
            opened = shadowOf(App.get()).getNextStartedActivity();
        }
        assertTrue("the app opened by the push's link", opened != null);
    }
}
