package com.jalnoren.plugin.shutdown;

import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.shutdown.dialog.ExitMediaDialog;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaving the game: the shutdown plug-in shows the exit page's own ad, whose exit button closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginShutdownTest {

    @Before
    public void online() throws Exception {
        AdScenario.online();
    }

    @Test
    public void leavingTheGameShowsTheExitAdAndItsExitButtonClosesTheApp() throws Exception {
        Main main = openMain().get();
        waitFor("exit position loaded", () -> BBAdSystemPao.getADData("2").contains("com.example.ad2"));

        PlatformSystem.route("Platform", "exitGameForSuperApp", "{}");

        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitMediaDialog);
        ExitMediaDialog dialog = (ExitMediaDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the served picture (one blue pixel; a GIF by its name, so Glide loads it) is drawn
        ImageView picture = (ImageView) dialog.findViewById(R.id.iv_pic);
        waitFor("the ad's picture drawn", () -> picture.getDrawable() instanceof GlideBitmapDrawable
                && ((GlideBitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xff21517b);
        dialog.findViewById(R.id.iv_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTheExitAdSwitchedOffLeavingTheGameClosesTheAppAtOnce() throws Exception {
        Main main = openMain().get();
        // (the switches come by their own request: wait for them before switching the exit ad off)
        waitFor("switches", () -> !SpUtil.getString("shutdown_state", "").isEmpty());
        SpUtil.putString("shutdown_state", "0");

        PlatformSystem.route("Platform", "exitGameForSuperApp", "{}");

        assertTrue(main.isFinishing());
    }
}
