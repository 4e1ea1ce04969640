package com.jalnoren.plugin.notification.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.notification.service.ClickService;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PushNotifierTest {

    @Test
    public void theAppPromotedAtTheStartIsShownWhenTheAppGoesToTheBackground() throws Exception {
        StubServer.start();
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the media push asks for storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtil.putString("push_state", "1"); // the media-push switch, as a former start stored it
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        Waits.until("today's push fetched", () -> !KeyChainUtil.get().getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA", "").isEmpty());

        main.pause().stop();
        NotificationManager nm = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(100);
        assertEquals("Try promo", shadowOf(shown).getContentTitle().toString());

        // the tap (open type "2"): the link opens
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ClickService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(ClickService.class, tap).create().startCommand(0, 1);
        Intent opened = shadowOf(App.get()).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(App.get()).getNextStartedActivity();
        }
        assertTrue(opened != null && opened.getDataString().startsWith("https://apps.example/com.ralbetec.jalnoren.promo"));
    }
}
