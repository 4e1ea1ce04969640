package com.jalnoren.plugin.hotfix;

import static org.junit.Assert.assertEquals;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.jalnoren.stubserver.PluginEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The game's patch, asked for through the route Platform/getGamePatchPath as the engine asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHotFixTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PluginEndpoints.PATCH_ASKS.clear();
    }

    private static String patchPath(String version) throws Exception {
        String answer = PlatformSystem.route("Platform", "getGamePatchPath", "{\"version\":\"" + version + "\"}");
        return new JSONObject("{\"path\":" + answer + "}").getString("path");
    }

    @Test
    public void aVersionWithAPatchAnswersTheFolderOfItsFilesOnceDownloadedAndAsksTheServerOnce() throws Exception {
        patchPath("1.2.0");
        Waits.until("the patch", () -> {
            try {
                return !patchPath("1.2.0").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        File patch = new File(patchPath("1.2.0"), "src/patch.lua");
        assertEquals("-- patch of 1.2.0\n", new String(Files.readAllBytes(patch.toPath()), StandardCharsets.US_ASCII));
        assertEquals(java.util.List.of("1.2.0"), PluginEndpoints.PATCH_ASKS);
    }

    @Test
    public void aRunStartingWithAStoredVersionAndNoPatchAsksOnceAndAnswersThePatch() throws Exception {
        SpUtil.putString("game2dversion", "1.2.0");
        AdScenario.openMain();
        Waits.until("the patch", () -> new File(App.get().getFilesDir(), "hotfix/1.2.0").isDirectory());
        assertEquals(new File(App.get().getFilesDir(), "hotfix/1.2.0").getPath(), patchPath("1.2.0"));
        assertEquals(java.util.List.of("1.2.0"), PluginEndpoints.PATCH_ASKS);
    }

    @Test
    public void aVersionWithoutAPatchAnswersNothing() throws Exception {
        assertEquals("", patchPath("1.3.0"));
        Waits.until("the patch info", () -> PluginEndpoints.PATCH_ASKS.contains("1.3.0"));
        assertEquals("", patchPath("1.3.0"));
    }
}
