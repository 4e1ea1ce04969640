package com.jalnoren.aiolos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.jalnoren.aiolos.event.AppTrackingManager;
import com.jalnoren.plugin.Waits;
import com.jalnoren.aiolos.event.SwitchManager;
import com.jalnoren.aiolos.event.TrackManager;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.UsageDays;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.magicview.campaign.store.CampaignManager;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.SplashAct;
import com.jalnoren.stubserver.AiolosEndpoints;
import com.jalnoren.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AiolosTest {
    private static final String SPLASH_EVENT = "16A67553E89D6A3A8E893958E6A581F2";
    private static final String USAGE_EVENT = "app-234e475b42244c488f7b7c6c6a16dc6c";
    private Application app;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AiolosEndpoints.UPLOADS.clear();
        AiolosEndpoints.ACTINGS.clear();
        app = RuntimeEnvironment.getApplication();
        startAfresh(app, App.get().packName);
        // the app's start, whose resume and pause App hands to the SDK
        controller = Robolectric.buildActivity(SplashAct.class).setup();
    }

    /**
     * App starts the SDK at its creation, but the SDK is a process-wide singleton that a test's App finds started
     * on an earlier test's application (and before the stand-in server was up): start it afresh on this one.
     */
    public static void startAfresh(Application app, String appKey) throws Exception {
        Field context = Aiolos.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(Aiolos.getInstance(), null);
        AppTrackingManager.getInstance().onDestroy();
        // (and an earlier test's activity may have been left in front)
        Field depth = UsageDays.class.getDeclaredField("sessionDepth");
        depth.setAccessible(true);
        depth.set(null, 0);
        for (String receiver : new String[]{"sourceReceiver", "targetReceiver"}) {
            Field field = AppTrackingManager.class.getDeclaredField(receiver);
            field.setAccessible(true);
            field.set(AppTrackingManager.getInstance(), null);
        }
        Aiolos.getInstance().init(app, appKey, "A001");
    }

    @After
    public void tearDown() {
        AiolosBuildInfo.deviceType = "1";
    }


    private String cache(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The upload that carried the event (an upload of an earlier test may still come in). */
    private static JSONObject uploadWith(String eventId) throws Exception {
        JSONObject[] found = new JSONObject[1];
        Waits.until("the SDK", () -> {
            for (JSONObject upload : AiolosEndpoints.UPLOADS) {
                try {
                    if (eventIn(upload, eventId) != null) {
                        found[0] = upload;
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The app is left: its last screen stops. */
    private JSONObject uploadAfterLeaving(String eventId) throws Exception {
        controller.pause().stop();
        return uploadWith(eventId);
    }

    private static JSONObject eventIn(JSONObject upload, String id) throws Exception {
        JSONArray data = upload.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (id.equals(data.getJSONObject(i).getString("eid"))) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void theSplashEventIsCachedThenUploadedOnPauseAndTheCacheCleared() throws Exception {
        JSONObject line = new JSONObject(cache("event.cache").trim().split("\r\n")[0]);
        assertEquals(SPLASH_EVENT, line.getString("eid"));
        assertEquals("0", line.getString("etp"));
        assertEquals(NetUtil.getNetString(), line.getString("ea1"));

        JSONObject upload = uploadAfterLeaving(SPLASH_EVENT);
        assertEquals(App.get().packName, upload.getString("aky"));
        assertEquals(AiolosBuildInfo.deviceId, upload.getString("did"));
        assertEquals(AiolosBuildInfo.sessionId, eventIn(upload, SPLASH_EVENT).getString("eud"));
        assertNotNull("session start event", eventIn(upload, "app-83453d9998a24a0f821b456ecb907b78"));
        assertNotNull("use time event", eventIn(upload, "app-234e475b42244c488f7b7c6c6a16dc6c"));
        Waits.until("the SDK", () -> {
            try {
                return !cache("event.cache").contains(SPLASH_EVENT);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aTimedEventIsWrittenWhenItEnds() throws Exception {
        AiolosAnalytics.get().startEvent("T1", "level-2");
        assertFalse(cache("event.cache").contains("\"T1\""));
        AiolosAnalytics.get().endEvent("T1");
        String[] lines = cache("event.cache").trim().split("\r\n");
        JSONObject line = new JSONObject(lines[lines.length - 1]);
        assertEquals("10", line.getString("etp"));
        assertEquals("level-2", line.getString("ea1"));
        assertEquals("0", line.getString("eex"));
    }

    @Test
    public void exitUploadsAndThenTellsTheListener() throws Exception {
        AiolosAnalytics.get().recordEvent("EXIT-1");
        CountDownLatch exited = new CountDownLatch(1);
        Aiolos.getInstance().onExit(exited::countDown);
        Waits.until("the SDK", () -> exited.getCount() == 0);
        uploadWith("EXIT-1");
    }

    @Test
    public void userFieldsTagsAndAccountGoWithTheUpload() throws Exception {
        AiolosAnalytics.get().setCS("bym", "2019-05");
        AiolosAnalytics.get().setCS("uco", "13800000000");
        AiolosAnalytics.get().setTag("ab1", "ab1-card-B");
        AiolosAnalytics.get().recordEvent("E1");
        JSONObject upload = uploadAfterLeaving("E1");
        assertEquals("2019", upload.getString("yea"));
        assertEquals("05", upload.getString("mon"));
        assertEquals("ab1-card-B", upload.getJSONArray("taf").getJSONObject(0).getString("tag"));
        assertEquals("13800000000", upload.getJSONObject("account").getJSONArray("data").getJSONObject(0).getString("uco"));
    }

    @Test
    public void anEmptyValueClearsAUserField() throws Exception {
        AiolosAnalytics.get().setCS("bsx", "1");
        AiolosAnalytics.get().setCS("bsx", "");
        assertEquals("", PrefsHelper.getString(app, "base_u_s", "x"));
    }

    @Test
    public void aChangeOfScreenKeepsTheSessionAndTheParentModuleRecordsTheFieldsSetWhileOpen() throws Exception {
        // to the parent center and back, in Android's order: the next screen starts before the last one stops
        controller.pause();
        ActivityController<ParentCenterActivity> center = Robolectric.buildActivity(ParentCenterActivity.class).setup();
        controller.stop();
        AiolosAnalytics.get().setCS("bna", "Mia");
        center.pause();
        controller.restart().resume();
        center.stop().destroy();
        assertFalse("no use time event, so no upload", cache("event.cache").contains(USAGE_EVENT));
        JSONObject record = new JSONObject(cache("module_parent.cache").trim());
        assertEquals("Mia", record.getString("bna"));
        AiolosAnalytics.get().recordEvent("E2");
        JSONObject upload = uploadAfterLeaving("E2");
        assertNotNull(eventIn(upload, USAGE_EVENT));
        assertEquals("Mia", upload.getJSONObject("parent").getJSONArray("data").getJSONObject(0).getString("bna"));
    }

    @Test
    public void eachDeviceKeepsTheAbGroupTheServiceGaveItAndTheGameReadsItBack() throws Exception {
        String test = "{\"testKey\":\"t-story\",\"testVar\":\"card\"}";
        String first = AiolosBuildInfo.deviceId;
        String group = abGroupAskedByTheGame(test);
        assertEquals(AiolosEndpoints.abGroup(first, "t-story"), group);
        // another device (a new install) that the service puts in the other group
        String second = first + "-2";
        while (AiolosEndpoints.abGroup(second, "t-story").equals(group)) {
            second += "2";
        }
        app.getSharedPreferences("jalnoren_aiolos_abtest", 0).edit().clear().commit();
        AiolosBuildInfo.deviceId = second;
        try {
            assertEquals(AiolosEndpoints.abGroup(second, "t-story"), abGroupAskedByTheGame(test));
            // kept: the service is asked no more
            int asks = AiolosEndpoints.AB_ASKS.size();
            assertEquals(AiolosEndpoints.abGroup(second, "t-story"), Aiolos.getInstance().getABTest("t-story").request("card").getValue());
            assertEquals(asks, AiolosEndpoints.AB_ASKS.size());
        } finally {
            AiolosBuildInfo.deviceId = first;
        }
    }

    private static String abGroupAskedByTheGame(String test) throws Exception {
        assertEquals("\"\"", PlatformSystem.route("Analytics", "getAbTestType", test));
        assertEquals("{\"code\":0,\"msg\":\"success\"}", PlatformSystem.route("Analytics", "requestAbTest", test));
        Waits.until("the A/B service", () -> !"\"\"".equals(PlatformSystem.route("Analytics", "getAbTestType", test)));
        return new JSONObject("{\"g\":" + PlatformSystem.route("Analytics", "getAbTestType", test) + "}").getString("g");
    }

    @Test
    public void theCampaignRequestCarriesTheAbGroup() throws Exception {
        AdScenario.online();
        AdScenario.openMain();
        String group = AiolosEndpoints.abGroup(AiolosBuildInfo.deviceId, "cd4172fe91de42b5178a6db7a2198fcf");
        Waits.until("the campaigns", () -> {
            CampaignBean welcome = CampaignManager.getInstance().getCampaignByType(CampaignManager.TYPE_WELCOME);
            return welcome != null && ("c1_" + group).equals(welcome.getId());
        });
        assertEquals(group, CampaignManager.abTestGroup);
    }

    @Test
    public void switchesComeFromTheServerAndPagesAreSentWhenTrackingIsOn() throws Exception {
        // (the switches are set one after another as the answer is read)
        Waits.until("the SDK", () -> SwitchManager.getInstance().getSwitchState().pageTrackingSwitch
                && SwitchManager.getInstance().getSwitchState().anrSwitch);
        AiolosAnalytics.get().viewActivating("home");
        AiolosAnalytics.get().viewActivating("home", "play");
        AiolosAnalytics.get().viewActivating("home", "play");
        AiolosAnalytics.get().recordEvent("PAGE-1");
        Aiolos.getInstance().onExit(null);
        JSONArray page = uploadWith("PAGE-1").getJSONArray("page");
        assertEquals("home", page.getJSONObject(0).getString("sna"));
        assertEquals("", page.getJSONObject(0).getString("vna"));
        assertEquals("play", page.getJSONObject(1).getString("vna"));
        assertEquals(2, page.getJSONObject(1).getInt("vcc"));
    }

    @Test
    public void everyFlushedBatchOfTracksIsSent() throws Exception {
        Map<String, String> first = new HashMap<>();
        first.put("com.example.drawing", "selfad");
        AiolosAnalytics.get().startTrack("ZMT002", first);
        controller.pause().stop();
        Waits.until("the SDK", () -> AiolosEndpoints.UPLOADS.toString().contains("com.example.drawing"));
        // (the answer clears the caches sent: the next batch comes after it; the SDK keeps the file of its first start)
        Field file = TrackManager.class.getDeclaredField("cacheFile");
        file.setAccessible(true);
        File tracks = (File) file.get(TrackManager.getInstance());
        Waits.until("the SDK", () -> {
            try {
                return !new String(Files.readAllBytes(tracks.toPath()), StandardCharsets.UTF_8).contains("com.example.drawing");
            } catch (Exception e) {
                return false;
            }
        });
        Map<String, String> second = new HashMap<>();
        second.put("com.example.music", "open");
        AiolosAnalytics.get().startTrack("ZMT010", second);
        AiolosAnalytics.get().recordEvent("E3");
        controller.restart().resume().pause().stop();
        Waits.until("the SDK", () -> {
            for (JSONObject upload : AiolosEndpoints.UPLOADS) {
                JSONArray flow = upload.optJSONArray("flow");
                if (flow != null && flow.toString().contains("com.example.music")) {
                    return true;
                }
            }
            return false;
        });
        // Two uploads may be on their way at once and arrive in either order: look at all the flows.
        JSONArray all = new JSONArray();
        for (JSONObject upload : AiolosEndpoints.UPLOADS) {
            JSONArray flow = upload.optJSONArray("flow");
            for (int i = 0; flow != null && i < flow.length(); i++) {
                all.put(flow.getJSONObject(i));
            }
        }
        assertTrue(all.toString().contains("\"aim\":\"com.example.drawing\""));
        for (int i = 0; i < all.length(); i++) {
            if ("com.example.music".equals(all.getJSONObject(i).getString("aim"))) {
                assertEquals("ZMT010", all.getJSONObject(i).getString("tr1"));
                assertEquals("open", all.getJSONObject(i).getString("aic"));
            }
        }
    }

    @Test
    public void theInstallIsReportedOnce() throws Exception {
        Waits.until("the SDK", () -> !AiolosEndpoints.ACTINGS.isEmpty());
        JSONObject acting = AiolosEndpoints.ACTINGS.get(0);
        assertEquals(app.getPackageName(), acting.getString("aim"));
        assertEquals(AiolosBuildInfo.deviceId, acting.getString("did"));
        Waits.until("the SDK", () -> PrefsHelper.getBoolean(app, "tracklogic_postActed", false));
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKept() throws Exception {
        String id = AiolosBuildInfo.deviceId;
        assertTrue(id.startsWith("bb-"));
        assertEquals("1", AiolosBuildInfo.deviceIdSource);
        assertEquals(id, PrefsHelper.getString(app, "dl_d", ""));
    }

    @Test
    public void aRejectedUploadKeepsTheCache() throws Exception {
        startAfresh(app, "");
        AiolosAnalytics.get().recordEvent("KEEP-1");
        controller.pause().stop();
        // The stand-in refuses a body without app key (status "0"): the SDK then records failure 1007.
        Waits.until("the SDK", () -> {
            try {
                return cache("event.cache").contains("385847E5-4E47-94E6-9820-12A7E299DA25");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(cache("event.cache").contains("KEEP-1"));
        assertTrue(cache("event.cache").contains("1007"));
    }

    @Test
    public void anAppThatPromotedThisOneMarksItAndTheMarkIsSent() throws Exception {
        Intent answer = new Intent("com.jalnoren.aiolos.action.targetapp");
        answer.putExtra("EXTRA_TARGET_APP_PACKAGENAME", app.getPackageName());
        answer.putExtra("EXTRA_SOURCE_APP_PACKAGENAME", "com.example.source");
        answer.putExtra("EXTRA_SOURCE_APP_TRACK_ID", "ZMT001");
        answer.putExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION", "3");
        app.sendBroadcast(answer);
        ShadowLooper.idleMainLooper();
        AiolosAnalytics.get().recordEvent("E4");
        JSONObject upload = uploadAfterLeaving("E4");
        assertEquals("1", upload.getString("mak"));
        assertEquals("ZMT001", upload.getString("mid"));
        assertEquals("3", upload.getString("msp"));
        assertEquals("com.example.source", upload.getJSONArray("utm").getJSONObject(0).getString("uso"));
    }

    @Test
    public void aPromotedAppAskingWhoSentItGetsTheTrack() throws Exception {
        Map<String, String> track = new HashMap<>();
        track.put("com.example.target", "selfad");
        AiolosAnalytics.get().startTrack("ZMT001", track);
        Intent ask = new Intent("com.jalnoren.aiolos.action.sourceapp");
        ask.putExtra("EXTRA_TARGET_APP_PACKAGENAME", "com.example.target");
        app.sendBroadcast(ask);
        ShadowLooper.idleMainLooper();
        Intent answer = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.jalnoren.aiolos.action.targetapp".equals(sent.getAction())) {
                answer = sent;
            }
        }
        assertNotNull(answer);
        assertEquals("com.example.target", answer.getStringExtra("EXTRA_TARGET_APP_PACKAGENAME"));
        assertEquals("ZMT001", answer.getStringExtra("EXTRA_SOURCE_APP_TRACK_ID"));
        assertEquals("selfad", answer.getStringExtra("EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE"));
        assertEquals(app.getPackageName(), answer.getStringExtra("EXTRA_SOURCE_APP_PACKAGENAME"));
        assertTrue(answer.hasExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION"));
    }

    @Test
    public void aCrashIsRecordedUploadedAndThenHandedOn() throws Exception {
        Waits.until("the SDK", () -> SwitchManager.getInstance().getSwitchState().crashSwitch);
        AiolosAnalytics.get().viewActivating("garden");
        AiolosAnalytics.get().caughtLuaError("attempt to index nil");
        AiolosAnalytics.get().recordEvent("E5");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        JSONArray crash = uploadWith("E5").getJSONArray("crash");
        assertEquals("lua", crash.getJSONObject(0).getString("cty"));
        assertEquals("garden", crash.getJSONObject(0).getString("csn"));
        assertEquals("java", crash.getJSONObject(1).getString("cty"));
        assertTrue(crash.getJSONObject(1).getString("cin").contains("boom"));
    }

    @Test
    public void theDaysOfUseAreSentFromTheFirstStart() throws Exception {
        UsageDays.cachedDayCount = -1;
        AiolosAnalytics.get().recordEvent("E6");
        assertEquals("0", uploadAfterLeaving("E6").getString("sty"));
    }
}
