package com.jalnoren.plugin.box;

import static com.jalnoren.plugin.AdScenario.find;
import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.box.store.NewAppStore;
import com.jalnoren.plugin.box.view.BoxDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The local box the game opens: the new apps of the server's list, once there are enough of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginBoxTest {

    @Before
    public void online() throws Exception {
        AdScenario.online();
        // a device whose shared storage the app may write (the box keeps its lists there)
        App.writeSDCard = true;
    }

    @After
    public void reset() {
        App.writeSDCard = false;
    }

    @Test
    public void withoutStorageTheBoxHasNothingToShow() throws Exception {
        App.writeSDCard = false;
        AdScenario.idle(0);
        openMain();

        PlatformSystem.route("Ad", "openLocalBox", "{}");

        assertNull(ShadowDialog.getLatestDialog());
    }
}
