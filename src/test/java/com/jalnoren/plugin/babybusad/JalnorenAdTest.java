package com.jalnoren.plugin.babybusad;

import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.babybusad.ad.AdConfigManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The own-ad pipeline: the list the ad manager fetches is loaded position by position (packages, images), and the
 * game's Ad route reads what each position shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class JalnorenAdTest {

    @Before
    public void online() throws Exception {
        AdScenario.online();
    }

    private static String adData(String kind) {
        return PlatformSystem.route("Ad", "getADData", "{\"kind\":\"" + kind + "\"}");
    }

    @Test
    public void requestAdListRouteLoadsTheOwnAdsOfTheServersList() throws Exception {
        openMain();

        PlatformSystem.route("Ad", "requestAdList", "{\"type\":\"0\"}");

        waitFor("banner position's direct ad", () -> adData("17").contains("com.example.ad17"));
        assertTrue(adData("2").contains("com.example.ad2"));
        // a position the list does not carry shows nothing
        assertEquals("\"\"", adData("22"));
    }

    @Test
    public void aSelfAdShownAsOftenAsAllowedGoesOnTheBlackList() throws Exception {
        openMain();
        String key = "selfad_2_self2";

        BBAdSystemPao.writeShowTime(key, "100", "3");
        BBAdSystemPao.writeShowTime(key, "100", "3");
        assertEquals("2", AdConfigManager.getInstance().loadAdCache(key));
        assertEquals("0", AdConfigManager.getInstance().loadAdCache("bl_self_2"));

        BBAdSystemPao.writeShowTime(key, "100", "3");
        assertTrue(AdConfigManager.getInstance().loadAdCache("bl_self_2").contains("\"ident\":\"self2\""));
        assertEquals("0", AdConfigManager.getInstance().loadAdCache(key));
    }

    @Test
    public void aClickOnTheStartUpAdHeaderOpensItsPage() throws Exception {
        openMain();
        waitFor("start-up position loaded", () -> adData("1").contains("com.example.ad1"));

        // header channel_language_type_age: the type is the third field
        AdConfigManager.getInstance().dispatchAdClick("2_1_1_3", "c1", "p1");
        BBAdSystemPao.addAdWebView("1");

        Intent page = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/ad/1", page.getDataString());
    }
}
