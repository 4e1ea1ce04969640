package com.jalnoren.bbmodule.system.route.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.notification.service.SelfPushClickService;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.umeng.socialize.UMShareAPI;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;
import com.ralbetec.jalnoren.SplashAct;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Route calls made as the engine makes them (module, name, JSON parameters) through
 * PlatformSystem.route, the router and each handler.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteHandlersTest {

    private static final String SUCCESS = "{\"code\":0,\"msg\":\"success\"}";
    private static final String FAILURE = "{\"code\":1,\"msg\":\"failure\"}";
    private static final String ERROR = "{\"code\":2,\"msg\":\"error\"}";
    private static final String INVALID_PARAMS = "{\"code\":3,\"msg\":\"invalidParams\"}";
    private static final String PARAM_ERROR = "{\"code\":4,\"msg\":\"paramError\"}";
    private static final String NOT_FOUND = "{\"code\":6,\"msg\":\"notFound\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private static String call(String module, String name, String json) {
        return PlatformSystem.route(module, name, json);
    }

    private File tempDir() throws Exception {
        return Files.createTempDirectory(app.getCacheDir().toPath(), "route").toFile();
    }

    @Test
    public void platformGetMetaDataAnswersTheManifestValue() {
        assertEquals("\"A001\"", call("Platform", "getMetaData", "{\"key\":\"UMENG_CHANNEL\"}"));
        assertEquals(ERROR, call("Platform", "getMetaData", "{\"parmType\":\"int\"}"));
    }

    @Test
    public void platformSharedPreferencesAreWrittenAndRead() {
        assertEquals(SUCCESS, call("platform", "setSharedPreferences", "{\"key\":\"level\",\"value\":\"7\"}"));
        assertEquals("\"7\"", call("platform", "getSharedPreferences", "{\"key\":\"level\"}"));
    }

    @Test
    public void platformExitGoesToTheExitPlugInWhichLeavesAtOnceWithoutAnExitAd() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main's ad start-up turns the exit ad on when its switches come: then no exit ad
        AdScenario.waitFor("switches", () -> !SpUtil.getString("shutdown_state", "").isEmpty());
        SpUtil.putString("shutdown_state", "0");
        assertEquals(SUCCESS, call("Platform", "exit", null));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void fileUnZipUnpacksAZipMadeForTheRun() throws Exception {
        File dir = tempDir();
        File zip = new File(dir, "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("level/map.txt"));
            out.write("map".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File des = new File(dir, "out");
        JSONObject params = new JSONObject().put("filePath", zip.getPath()).put("desPath", des.getPath());

        assertEquals("true", call("File", "unZip", params.toString()));
        assertEquals("map", new String(Files.readAllBytes(new File(des, "level/map.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(PARAM_ERROR, call("File", "unZip", new JSONObject().put("filePath", zip.getPath()).toString()));
    }

    @Test
    public void superAppGetLaunchAppParamsAnswersTheLaunchParamsOnce() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra("LAUNCH_APP_PARAMS", "{\"from\":\"superapp\"}");
        Robolectric.buildActivity(SplashAct.class, launch).setup();

        assertEquals("\"{\\\"from\\\":\\\"superapp\\\"}\"", call("SuperApp", "getLaunchAppParams", null));
        assertEquals("\"\"", call("SuperApp", "getLaunchAppParams", null));
        assertEquals(INVALID_PARAMS, call("SuperApp", "saveChildPackageData", "{\"appKey\":\"com.other\"}"));
    }

    @Test
    public void superAppGroupDataGoesThroughTheSuperAppPlugIn() {
        assertEquals(SUCCESS, call("SuperApp", "setSuperAppGroupData", "{\"data\":\"garden\"}"));
        assertEquals("\"garden\"", call("SuperApp", "getSuperAppGroupData", null));
    }

    @Test
    public void adAnswersTheLanguageGroupAndRejectsAVerifyWithoutPlace() {
        assertEquals("\"3\"", call("Ad", "getLangGroup", "{}"));
        assertEquals(INVALID_PARAMS, call("Ad", "showVerify", "{\"kind\":2}"));
    }

    @Test
    public void platform2ShowsAToastAndChecksPngs() throws Exception {
        assertEquals(SUCCESS, call("Platform2", "showToast", "{\"toastStr\":\"saved\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        File png = new File(tempDir(), "a.png");
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        byte[] iend = {0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};
        byte[] whole = new byte[signature.length + 4 + iend.length];
        System.arraycopy(signature, 0, whole, 0, signature.length);
        System.arraycopy(iend, 0, whole, signature.length + 4, iend.length);
        Files.write(png.toPath(), whole);
        String params = new JSONObject().put("filePath", png.getPath()).toString();
        assertEquals("true", call("Platform2", "isCompletePng", params));
        Files.write(png.toPath(), java.util.Arrays.copyOf(whole, whole.length - 3));
        assertEquals("false", call("Platform2", "isCompletePng", params));
    }

    @Test
    public void platform2ShareGoesToTheSharePlugInAndNeedsAPlatform() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo"; // the platform's app is on the device
        shadowOf(app.getPackageManager()).installPackage(weibo);
        Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true);
        int before = UMShareAPI.get(app).received.size();
        assertEquals(SUCCESS, call("Platform2", "shareOne",
                "{\"platform\":1,\"title\":\"Garden\",\"text\":\"Play with me \",\"imagePath\":\"/p.png\",\"url\":\"http://u.example/g\"}"));
        Waits.until("the share sent", () -> UMShareAPI.get(app).received.size() > before);
        String sent = UMShareAPI.get(app).received.get(before);
        // (Weibo takes the text with the address behind it)
        assertTrue(sent, sent.startsWith("SINA") && sent.contains("Play with me http://u.example/g"));

        assertEquals(PARAM_ERROR, call("Platform2", "shareOne",
                "{\"platform\":0,\"title\":\"t\",\"text\":\"x\",\"imagePath\":\"/p.png\",\"url\":\"http://u\"}"));
    }

    @Test
    public void appTellsWhichAppsAreInstalled() throws Exception {
        JSONObject reply = new JSONObject(call("App", "isAppInstalled",
                "{\"appKeys\":[\"" + app.getPackageName() + "\",\"com.no.such\"]}"));
        assertTrue(reply.getBoolean(app.getPackageName()));
        assertEquals(false, reply.getBoolean("com.no.such"));
        assertEquals(PARAM_ERROR, call("App", "getApkVersionCode", "{}"));
    }

    @Test
    public void appOpenAppReadsTheAppFromTheRouteKeyAndLaunchesIt() {
        String pkg = app.getPackageName();
        String params = "{\"appKey\":\"" + pkg + "\"}";
        assertEquals(PARAM_ERROR, PlatformSystem.route("App", "openApp", params, null));

        assertEquals(SUCCESS, PlatformSystem.route("App", "openApp", params, "{\"appKey\":\"" + pkg + "\",\"downloadKey\":\"k1\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAct.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void appUninstallAsksTheSystemAndRemembersTheAppForTheReturn() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(SUCCESS, call("App", "uninstallApp", "{\"appKey\":\"com.ralbetec.other\"}"));

        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, asked.intent.getAction());
        assertEquals("package:com.ralbetec.other", asked.intent.getDataString());
        assertEquals(8402, asked.requestCode);
        assertEquals("com.ralbetec.other", App.get().uninstallApk);
    }

    @Test
    public void deviceVibratesAndRecordsWithChannelRateAndBitRate() {
        assertEquals(SUCCESS, call("Device", "vibrate", null));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).isVibrating());

        String path = new File(app.getCacheDir(), "voice.m4a").getPath();
        assertEquals(SUCCESS, call("Device", "startRecord",
                "{\"path\":\"" + path + "\",\"channel\":1,\"rate\":44100,\"bitRate\":96000}"));
        assertEquals(SUCCESS, call("Device", "stopRecord", null));
        assertEquals(FAILURE, call("Device", "startRecord",
                "{\"path\":\"" + path + "\",\"channel\":1,\"rate\":44100}"));
        assertEquals(FAILURE, call("Device", "playSound", "{\"isLoop\":true}"));
    }

    @Test
    public void deviceOpensSwitchesAndClosesTheCamera() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);

        assertEquals("true", call("Device", "canSwitchCamera", null));
        assertEquals(FAILURE, call("Device", "openCamera", "{\"position\":0}"));
        assertEquals(SUCCESS, call("Device", "openCamera", "{\"position\":2}"));
        assertEquals("true", call("Device", "isCameraOpen", null));
        assertEquals(SUCCESS, call("Device", "switchCamera", "{\"position\":0}"));
        assertEquals("1", call("Device", "getCamarePosition", null));
        assertEquals("true", call("Device", "isCameraOpen", null));
        assertEquals(SUCCESS, call("Device", "closeCamera", null));
        assertEquals("false", call("Device", "isCameraOpen", null));
    }

    @Test
    public void openAnswersSuccessForACampaignAndOpensItsPageAndTheBrowser() {
        assertEquals(SUCCESS, call("Open", "openActivity", "{\"url\":\"http://campaign.test/a\",\"id\":\"1\"}"));
        assertEquals("http://campaign.test/a", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        assertEquals(INVALID_PARAMS, call("Open", "openActivity", "{\"id\":\"1\"}"));

        assertEquals(SUCCESS, call("Open", "openBrowser", "{\"url\":\"http://example.test/page\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.test/page", opened.getDataString());
    }

    @Test
    public void analyticsAnswersTheJsonEventAndFailsWithoutAnEvent() {
        assertEquals(SUCCESS, call("Analytics", "umengEventValueWithJson", "{\"id\":\"level_done\",\"json\":\"{\\\"level\\\":3}\"}"));
        assertEquals(FAILURE, call("Analytics", "aiolosRecordEvent", "{\"var2\":\"x\"}"));
    }

    @Test
    public void unknownModulesAndRoutesAreNotFound() {
        assertEquals(NOT_FOUND, call("Camera", "open", "{}"));
        assertEquals(NOT_FOUND, call("Platform", "noSuchRoute", "{}"));
        assertEquals(NOT_FOUND, call("Analytics", null, "{}"));
    }

    @Test
    public void pushTapOpensItsLinkThroughOpenProtocol() {
        // No app here handles the link, so the app itself comes to the front.
        Intent tap = new Intent(app, SelfPushClickService.class).putExtra("openUrl", "jalnoren-game://level/3").putExtra("id", "9");
        Robolectric.buildService(SelfPushClickService.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), opened.getComponent().getPackageName());
        assertEquals(SplashAct.class.getName(), opened.getComponent().getClassName());
    }
}
