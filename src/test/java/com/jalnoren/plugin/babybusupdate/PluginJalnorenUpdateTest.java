package com.jalnoren.plugin.babybusupdate;

import android.app.Dialog;

import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.babybusupdate.dialog.UpdateDialog;
import com.jalnoren.plugin.babybusupdate.manager.UpdateManager;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginJalnorenUpdateTest {

    @Test
    public void theUpdatePromptShowsTheStandInsUpdate() throws Exception {
        StubServer.start();
        Robolectric.buildActivity(Main.class).setup();

        Waits.until("the update stored", () -> JalnorenUpdatePao.INSTANCE.isUpdate());
        assertFalse(UpdateManager.INSTANCE.isForceUpdate());
        JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdateDialog);
        assertTrue(prompt.isShowing());
    }
}
