package com.jalnoren.plugin.replugin;

import com.jalnoren.app.App;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.replugin.update.BabyPluginConfigUtil;
import com.jalnoren.plugin.replugin.update.BabyPluginUpdataManger;
import com.jalnoren.stubserver.PluginEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.qihoo360.replugin.RePlugin;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginRePluginTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // a new device: no plug-in installed, the plug-in list not asked for yet
        Field installed = RePlugin.class.getDeclaredField("INSTALLED");
        installed.setAccessible(true);
        ((Map<?, ?>) installed.get(null)).clear();
        Field asked = BabyPluginUpdataManger.class.getDeclaredField("isRequestRePluginUpdateInfo");
        asked.setAccessible(true);
        asked.set(BabyPluginUpdataManger.getInstance(), false);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aNewerPlugInListedByTheServerIsInstalled() throws Exception {
        Robolectric.buildActivity(Main.class).setup();

        Waits.until("the plug-in installed", () -> new PluginRePlugin().getRePluginVersionCode("com.jalnoren.plugin.rest") == 1002);
        assertEquals(1002, BabyPluginConfigUtil.getInstance().getPluginVersionCode("com.jalnoren.plugin.rest"));
    }

    @Test
    public void openGatesFollowTheControlVersionAndTheStoredVersion() throws Exception {
        PluginEndpoints.PLUGINS.put("com.jalnoren.plugin.story", new int[]{3, 1});
        try {
            // below the control version (not installed at all): not to be opened
            assertFalse(BabyPluginUpdataManger.getInstance().checkUpdateForForceUpdata(App.get(), "com.jalnoren.plugin.verify"));
            // no newer version stored: open as it is
            assertTrue(BabyPluginUpdataManger.getInstance().checkUpdateForSilent(App.get(), "com.jalnoren.plugin.story"));
            // a newer version stored: not opened, fetched instead
            BabyPluginConfigUtil.getInstance().setPluginVersionCode("com.jalnoren.plugin.story", 3);
            assertFalse(BabyPluginUpdataManger.getInstance().checkUpdateForSilent(App.get(), "com.jalnoren.plugin.story"));
            File jar = new File(BabyPluginC.getPluginPath() + "com.jalnoren.plugin.story.jar");
            Waits.until("the stored version fetched", () -> jar.length() > 0);
            assertEquals("plugin com.jalnoren.plugin.story 3\n", read(jar));
        } finally {
            PluginEndpoints.PLUGINS.remove("com.jalnoren.plugin.story");
        }
    }

    @Test
    public void aPlugInIsFetchedIntoTheAppsOwnFilesEvenWithAWritableCard() throws Exception {
        PluginEndpoints.PLUGINS.put("com.jalnoren.plugin.story", new int[]{3, 1});
        AdScenario.writableStorage();
        try {
            BabyPluginConfigUtil.getInstance().setPluginVersionCode("com.jalnoren.plugin.story", 3);
            assertFalse(BabyPluginUpdataManger.getInstance().checkUpdateForSilent(App.get(), "com.jalnoren.plugin.story"));
            File jar = new File(App.get().getFilesDir(), "plugin/com.jalnoren.plugin.story.jar");
            Waits.until("the plug-in fetched into the app's own files", () -> jar.length() > 0);
        } finally {
            App.writeSDCard = false;
            PluginEndpoints.PLUGINS.remove("com.jalnoren.plugin.story");
        }
    }
}
