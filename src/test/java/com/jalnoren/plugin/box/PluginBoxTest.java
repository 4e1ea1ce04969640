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
import com.jalnoren.utils.PathUtil;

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
    }

    @After
    public void reset() {
        App.writeSDCard = false;
    }

    @Test
    public void openLocalBoxShowsTheNewAppsOfTheServersList() throws Exception {
        // the box keeps its lists on shared storage; Main's start reads from the device whether the app may write it
        AdScenario.writableStorage();
        openMain();

        // at the start the box plug-in asked for the new apps and the own-ad plug-in for the icon library
        waitFor("new apps stored, with their icons", () -> NewAppStore.getInstance().getNewAppKey().contains("com.example.new13")
                && PathUtil.iconIsComplete("com.example.new11") && PathUtil.iconIsComplete("com.example.new12")
                && PathUtil.iconIsComplete("com.example.new13"));

        PlatformSystem.route("Ad", "openLocalBox", "{}");

        assertTrue(ShadowDialog.getLatestDialog() instanceof BoxDialog);
        BoxDialog box = (BoxDialog) ShadowDialog.getLatestDialog();
        List<String> names = find(box.getRow(), ImageView.class).stream().map(ImageView::getContentDescription)
                .filter(d -> d != null).map(CharSequence::toString).collect(Collectors.toList());
        assertEquals(List.of("New A001 1", "New A001 2", "New A001 3"), names);
    }

    @Test
    public void withoutStorageTheBoxHasNothingToShow() throws Exception {
        AdScenario.idle(0);
        openMain();

        PlatformSystem.route("Ad", "openLocalBox", "{}");

        assertNull(ShadowDialog.getLatestDialog());
    }
}
