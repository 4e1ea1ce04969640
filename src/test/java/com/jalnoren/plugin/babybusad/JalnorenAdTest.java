package com.jalnoren.plugin.babybusad;

import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.babybusad.ad.AdConfigManager;
import com.jalnoren.plugin.babybusad.cache.KeyChainCache;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.PathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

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

    @After
    public void reset() {
        App.writeSDCard = false;
    }

    private static String adData(String kind) {
        return PlatformSystem.route("Ad", "getADData", "{\"kind\":\"" + kind + "\"}");
    }

    @Test
    public void requestAdListRouteLoadsTheOwnAdsOfTheServersList() throws Exception {
        openMain();

        PlatformSystem.route("Ad", "requestAdList", "{\"type\":\"0\"}");

        // (each position's package comes by its own request)
        waitFor("banner position's direct ad", () -> adData("17").contains("com.example.ad17"));
        waitFor("exit position's direct ad", () -> adData("2").contains("com.example.ad2"));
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

    @Test
    public void theIconLibraryOfTheLanguageIsFetchedAtTheStart() throws Exception {
        AdScenario.writableStorage();
        BBFileUtil.removeDirectory(C.Path.ICON_PATH);
        new File(C.Path.PUBLIC_PATH, "ilist").delete();
        openMain();

        waitFor("logos unpacked, the package deleted", () -> PathUtil.iconIsComplete("com.ralbetec.app11")
                && PathUtil.iconIsComplete("com.example.new13") && !new File(C.Path.ICON_PATH, "icons_1.zip").exists());
        // the list is kept to tell changed logos at a later start
        assertTrue(KeyChainCache.getInstance().getIcon().contains("\"appKey\":\"com.example.new13\""));
    }

    /** Family apps 11 and 12 (whose logos the icon library has) and 19 (none) are installed; 12 ran here before. */
    private static void familyAppsWithLogos() throws Exception {
        AdScenario.writableStorage();
        for (String app : new String[]{"com.ralbetec.app11", "com.ralbetec.app12", "com.ralbetec.app19"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(App.get().getPackageManager()).installPackage(info);
        }
        // each family app records its start in the key chain the family shares
        KeyChainCache.getInstance().saveEntry("RUN_APP_ENJOY", "[{\"appKey\":\"com.ralbetec.app12\",\"time\":\"1\"}]");
        openMain();
        waitFor("logos", () -> PathUtil.iconIsComplete("com.ralbetec.app11") && PathUtil.iconIsComplete("com.ralbetec.app12"));
    }

    private static List<String> localApps(String type) {
        String data = BBAdSystemPao.getLocalApkData(type);
        List<ADMediaBean> apps = data.startsWith("[") ? new Gson().fromJson(data, new TypeToken<List<ADMediaBean>>() {
        }.getType()) : List.of(new Gson().fromJson(data, ADMediaBean.class));
        return apps.stream().map(app -> app.getAppKey() + " " + app.getAdType()).collect(Collectors.toList());
    }

    @Test
    public void theBoxsLocalAppsAreTheFamilyAppsWithLogosThoseRunBeforeFirst() throws Exception {
        familyAppsWithLogos();

        assertEquals(List.of("com.ralbetec.app12 enjoy", "com.ralbetec.app11 unopened"), localApps("1000"));
    }

    @Test
    public void theExitOffersEachLocalAppOnceThenReleasesItsBlackList() throws Exception {
        familyAppsWithLogos();
        // the exit's local apps are looked for when the app starts: the next start finds the logos
        openMain();
        assertEquals(List.of("com.ralbetec.app12 enjoy"), localApps("2"));

        BBAdSystemPao.saveLocalApkData("2", "com.ralbetec.app12", "enjoy");
        assertEquals(List.of("com.ralbetec.app11 unopened"), localApps("2"));

        // every app shown once: the black list is released and the first comes again
        BBAdSystemPao.saveLocalApkData("2", "com.ralbetec.app11", "unopened");
        assertEquals(List.of("com.ralbetec.app12 enjoy"), localApps("2"));
    }
}
