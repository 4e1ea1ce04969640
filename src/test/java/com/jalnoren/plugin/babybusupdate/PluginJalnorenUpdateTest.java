package com.jalnoren.plugin.babybusupdate;

import android.app.Dialog;

import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.babybusupdate.dialog.UpdateDialog;
import com.jalnoren.plugin.babybusupdate.manager.UpdateManager;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.stubserver.PayEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginJalnorenUpdateTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // a new process: no update read yet
        Field cached = UpdateManager.class.getDeclaredField("cachedUpdate");
        cached.setAccessible(true);
        cached.set(UpdateManager.INSTANCE, null);
    }

    @After
    public void tearDown() {
        PayEndpoints.latestVersionCode = 1;
    }

    @Test
    public void theUpdatePromptShowsTheStandInsNewerBuild() throws Exception {
        PayEndpoints.latestVersionCode = 2;
        Robolectric.buildActivity(Main.class).setup();

        Waits.until("the update stored", () -> JalnorenUpdatePao.INSTANCE.isUpdate());
        assertFalse(UpdateManager.INSTANCE.isForceUpdate());
        JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdateDialog);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void theAppsOwnVersionOnTheServerDropsTheStoredUpdate() throws Exception {
        // an update stored at an earlier start; the server now holds the app's own version (1, the manifest's)
        SpUtil.putString("PLUGINBABYBUSUPDATE_UPDATEDATA", "{\"isUpdate\":true,\"appUrl\":\"https://apps.example/old.apk\"}");
        Robolectric.buildActivity(Main.class).setup();

        Waits.until("the stored update dropped", () -> SpUtil.getString("PLUGINBABYBUSUPDATE_UPDATEDATA", "").isEmpty());
        assertFalse(JalnorenUpdatePao.INSTANCE.isUpdate());
    }
}
