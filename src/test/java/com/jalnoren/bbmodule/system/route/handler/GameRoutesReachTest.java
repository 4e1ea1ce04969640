package com.jalnoren.bbmodule.system.route.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.admanager.PluginAdManager;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;
import com.ralbetec.jalnoren.SplashAct;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the game's routes reach: Umeng, the app's log, the stage events of a promoted app, the ad and file answers,
 * and the device's camera and recorder once their permissions are granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameRoutesReachTest {

    private static final String SUCCESS = "{\"code\":0,\"msg\":\"success\"}";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private static String call(String module, String name, String json) {
        return PlatformSystem.route(module, name, json);
    }

    private static List<String> umengEvents() {
        return MobclickAgent.getEvents().stream()
                .map(e -> e.id + "/" + e.label + "/" + e.attributes + "/" + e.duration).collect(Collectors.toList());
    }

    @Test
    public void umengRoutesSendTheGamesEventsPagesAndTimes() {
        assertEquals(SUCCESS, call("Analytics", "umengSendEvent", "{\"eventName\":\"level_start\",\"desc\":\"3\"}"));
        assertEquals(SUCCESS, call("Analytics", "umengSendEventWithMap", "{\"eventName\":\"prop\",\"key\":\"hat\",\"value\":\"red\"}"));
        assertEquals(SUCCESS, call("Analytics", "umengOnEventBegin", "{\"eventName\":\"paint\",\"key\":\"tool\",\"value\":\"brush\"}"));
        assertEquals(SUCCESS, call("Analytics", "umengBeginPage", "{\"pageName\":\"garden\"}"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(SUCCESS, call("Analytics", "umengOnEventEnd", "{\"eventName\":\"paint\",\"key\":\"tool\",\"value\":\"brush\"}"));
        assertEquals(SUCCESS, call("Analytics", "umengEndPage", "{\"pageName\":\"garden\"}"));
        // an end without its begin times nothing
        assertEquals(SUCCESS, call("Analytics", "umengOnEventEnd", "{\"eventName\":\"paint\",\"key\":\"tool\",\"value\":\"brush\"}"));

        // (the ad images that an earlier test's start fetches may send their events in between)
        List<String> events = umengEvents().stream().filter(e -> e.matches("(level_start|prop|paint)/.*")).collect(Collectors.toList());
        assertEquals(Arrays.asList("level_start/3/{}/0", "prop/null/{hat=red}/0", "paint/null/{tool=brush}/3000"), events);
        List<MobclickAgent.Event> pages = MobclickAgent.getPages();
        MobclickAgent.Event page = pages.get(pages.size() - 1);
        assertEquals("garden 3000", page.id + " " + page.duration);
    }

    @Test
    public void theGamesLogGoesToTheAppsLog() {
        assertEquals(SUCCESS, call("Platform2", "addGameLog", "{\"msg\":\"boss beaten\",\"type\":2}"));

        List<String> logged = ShadowLog.getLogsForTag("Jalnoren_GameLog").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logged.toString(), logged.contains("0/2 boss beaten"));
    }

    @Test
    public void aDownloadAndInstallOfAPromotedAppSendAllFourStagesWithTheBeansKeys() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        String appKey = "com.ralbetec.garden";
        StringBuilder stages = new StringBuilder();
        for (String[] stage : new String[][]{{"1", "dl"}, {"2", "dlDone"}, {"3", "in"}, {"4", "inDone"}}) {
            stages.append(stages.length() == 0 ? "" : ",").append("{\"status\":\"").append(stage[0])
                    .append("\",\"apiTag\":\"1\",\"str1\":\"").append(stage[1]).append("\",\"str2\":\"").append(appKey).append("\"}");
        }
        String bean = "{\"appKey\":\"" + appKey + "\",\"appName\":\"Garden\",\"url\":\"http://apps.test/garden.apk\","
                + "\"analysisBeanList\":[" + stages + "]}";
        int before = MobclickAgent.getEvents().size();

        assertEquals(SUCCESS, PlatformSystem.route("App", "installApkWithInfo", "{\"appKey\":\"" + appKey + "\"}", bean));
        // the system's downloader finishes a complete apk
        DownloadManager downloads = (DownloadManager) App.get().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = shadowOf(downloads).getRequestCount() - 1; // (the last one: ids count from 0 in each test)
        File apk = new File(PathUtil.getApkPath(appKey));
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        PackageInfo archive = new PackageInfo();
        archive.packageName = appKey;
        shadowOf(App.get().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        App.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(App.get()).getNextStartedActivity().getAction());
        // the installer adds the package
        shadowOf(App.get().getPackageManager()).installPackage(archive);
        App.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + appKey)));
        shadowOf(Looper.getMainLooper()).idle();

        // (Main's own events may come in between: only this app's count)
        List<String> events = umengEvents();
        assertEquals(Arrays.asList("dl/" + appKey + "/{}/0", "dlDone/" + appKey + "/{}/0", "in/" + appKey + "/{}/0",
                "inDone/" + appKey + "/{}/0"), events.subList(before, events.size()).stream()
                .filter(event -> event.contains("/" + appKey + "/")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void adAndFileRoutesAnswerEachKindsOwnDataAndRefuseANonZip() throws Exception {
        SpUtil.putString(PluginAdManager.WELCOME_DEFAULT_DATA, "[{\"appKey\":\"com.ralbetec.welcome\"}]");
        assertEquals("[{\"appKey\":\"com.ralbetec.welcome\"}]", call("Ad", "getDefaultData", "{\"kind\":\"4\"}"));
        assertEquals("[]", call("Ad", "getDefaultData", "{\"kind\":\"2\"}"));

        File text = new File(App.get().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        String params = new JSONObject().put("filePath", text.getPath())
                .put("desPath", new File(App.get().getCacheDir(), "notes").getPath()).toString();
        assertEquals("false", call("File", "unZip", params));
    }

    @Test
    public void openWebNavigatorOpensTheStartUpAdsPage() throws Exception {
        AdScenario.online();
        AdScenario.openMain();
        AdScenario.waitFor("start-up position loaded",
                () -> call("Ad", "getADData", "{\"kind\":\"1\"}").contains("com.example.ad1"));

        assertEquals(SUCCESS, call("Ad", "openWebNavigator", "{}"));

        Intent page = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/ad/1", page.getDataString());
    }

    @Test
    public void theStartAsksForCameraAndMicrophoneAndTheDeviceRoutesUseThemOnceGranted() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        List<String> asked = Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));

        shadowOf(App.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        assertEquals("false", call("Device", "canRecord", null));
        shadowOf(App.get()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals("true", call("Device", "canRecord", null));
    }
}
