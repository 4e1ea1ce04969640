package com.jalnoren.plugin.superapp;

import android.provider.Settings;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.BBRouter;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.superapp.manger.SuperAppManager;
import com.jalnoren.stubserver.PluginEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginSuperAppTest {
    private final String device = "device-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Settings.System.putString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    /** What a restart loses: the data in memory and, here, the local copies too. */
    private static void restart() throws Exception {
        Field apps = SuperAppManager.class.getDeclaredField("superApps");
        apps.setAccessible(true);
        apps.set(SuperAppManager.get(), null);
        for (String key : new String[]{"SUPER_APP_DATAS", "SUPER_APP_GROUP_DATA"}) {
            SpUtil.putString(key, "");
            KeyChainUtil.get().setKeyChain(key, "");
        }
    }

    @Test
    public void dataSetByRouteSurvivesBackgroundAndRestart() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        assertTrue(BBRouter.route("superapp", "saveChildPackageData", "{\"appKey\":\"com.ralbetec.jalnoren.story\",\"params\":\"level-3\"}", null)
                .getJson().length() > 0);
        BBRouter.route("superapp", "setSuperAppGroupData", "{\"data\":\"group-2\"}", null);
        main.pause().stop();
        Waits.until("the data pushed", () -> PluginEndpoints.SUPER_APPS.containsKey(device) && PluginEndpoints.GROUPS.containsKey(device));
        Waits.until("the pushed data marked sent", () -> SuperAppManager.get().getCache("SUPER_APP_DATAS", "").contains("\"isUpdate\":false")
                && SuperAppManager.get().getCache("SUPER_APP_GROUP_DATA", "").contains("\"isUpdate\":false"));
        restart();
        assertEquals("", SuperAppManager.get().getSuperAppGroupData());

        Robolectric.buildActivity(Main.class).setup();
        Waits.until("data back from the server", () ->
                BBRouter.route("superapp", "getSuperAppDatas", null, null).getJson().contains("level-3")
                        && BBRouter.route("superapp", "getSuperAppGroupData", null, null).getJson().contains("group-2"));
    }

    @Test
    public void theDefaultDataFromTheServerReachesTheGame() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        // the route answers the cached data as a JSON string
        Waits.until("the default data", () -> new Gson().fromJson(BBRouter.route("superapp", "getDefaultSuperAppData", null, null).getJson(), String.class)
                .equals("{\"version\":\"2\"}"));
    }

    @Test
    public void eachChangeOfTheGroupRaisesItsVersion() {
        Robolectric.buildActivity(Main.class).setup();
        SuperAppManager.get().setSuperAppGroupData("a");
        String first = SuperAppManager.get().getCache("SUPER_APP_GROUP_DATA", "");
        SuperAppManager.get().setSuperAppGroupData("b");
        String second = SuperAppManager.get().getCache("SUPER_APP_GROUP_DATA", "");
        long v1 = Long.parseLong(first.replaceAll(".*\"version\":(\\d+).*", "$1"));
        long v2 = Long.parseLong(second.replaceAll(".*\"version\":(\\d+).*", "$1"));
        assertEquals(v1 + 1, v2);
        assertTrue(second.contains("\"isUpdate\":true"));
    }

    private static boolean answered(String logged) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(logged));
    }

    @Test
    public void aChangeMadeWhileItsPushIsOnTheWayIsPushedNextTime() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        SuperAppManager.get().setSuperAppDataToCache("com.ralbetec.jalnoren.story", "level-3");
        SuperAppManager.get().setSuperAppGroupData("group-2");
        main.pause().stop();
        // changed again before the answers come back (they wait for the main thread)
        SuperAppManager.get().setSuperAppDataToCache("com.ralbetec.jalnoren.story", "level-4");
        SuperAppManager.get().setSuperAppGroupData("group-3");
        Waits.until("both pushes answered", () -> answered("提交结果_") && answered("提交公共数据结果_"));

        main.restart().resume();
        main.pause().stop();
        Waits.until("the newer changes pushed", () -> PluginEndpoints.GROUPS.get(device).optString("param").equals("group-3")
                && PluginEndpoints.SUPER_APPS.get(device).get("com.ralbetec.jalnoren.story").optString("super_app_data").equals("level-4"));
    }
}
