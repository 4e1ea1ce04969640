package com.jalnoren.aiolos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.jalnoren.aiolos.event.SwitchManager;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.analytics.AiolosAnalytics;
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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AiolosTest {
    private static final String SPLASH_EVENT = "16A67553-TEST";
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AiolosEndpoints.UPLOADS.clear();
        AiolosEndpoints.ACTINGS.clear();
        app = RuntimeEnvironment.getApplication();
        // The SDK is a process-wide singleton: each test starts it afresh on its own application.
        Field context = Aiolos.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(Aiolos.getInstance(), null);
        Aiolos.getInstance().init(app, "app-key-1", "A001");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        AiolosBuildInfo.deviceType = "1";
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private String cache(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private JSONObject uploadAfterPause() throws Exception {
        Aiolos.getInstance().onResume(activity);
        Aiolos.getInstance().onPause(activity);
        await(() -> !AiolosEndpoints.UPLOADS.isEmpty());
        return AiolosEndpoints.UPLOADS.get(0);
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
    public void aRecordedEventIsCachedThenUploadedOnPauseAndTheCacheCleared() throws Exception {
        AiolosAnalytics.get().recordEvent(SPLASH_EVENT, "wifi");
        JSONObject line = new JSONObject(cache("event.cache").trim().split("\r\n")[0]);
        assertEquals(SPLASH_EVENT, line.getString("eid"));
        assertEquals("0", line.getString("etp"));
        assertEquals("wifi", line.getString("ea1"));

        JSONObject upload = uploadAfterPause();
        assertEquals("app-key-1", upload.getString("aky"));
        assertEquals(AiolosBuildInfo.deviceId, upload.getString("did"));
        assertEquals(AiolosBuildInfo.sessionId, eventIn(upload, SPLASH_EVENT).getString("eud"));
        assertNotNull("session start event", eventIn(upload, "app-83453d9998a24a0f821b456ecb907b78"));
        assertNotNull("use time event", eventIn(upload, "app-234e475b42244c488f7b7c6c6a16dc6c"));
        await(() -> {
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
        JSONObject line = new JSONObject(cache("event.cache").trim());
        assertEquals("10", line.getString("etp"));
        assertEquals("level-2", line.getString("ea1"));
        assertEquals("0", line.getString("eex"));
    }

    @Test
    public void exitUploadsAndThenTellsTheListener() throws Exception {
        AiolosAnalytics.get().recordEvent("EXIT-1");
        CountDownLatch exited = new CountDownLatch(1);
        Aiolos.getInstance().onExit(exited::countDown);
        await(() -> exited.getCount() == 0);
        await(() -> !AiolosEndpoints.UPLOADS.isEmpty());
        assertNotNull(eventIn(AiolosEndpoints.UPLOADS.get(0), "EXIT-1"));
    }

    @Test
    public void userFieldsTagsAndAccountGoWithTheUpload() throws Exception {
        AiolosAnalytics.get().setCS("bym", "2019-05");
        AiolosAnalytics.get().setCS("uco", "13800000000");
        AiolosAnalytics.get().setTag("ab1", "ab1-card-B");
        AiolosAnalytics.get().recordEvent("E1");
        JSONObject upload = uploadAfterPause();
        assertEquals("2019", upload.getString("yea"));
        assertEquals("05", upload.getString("mon"));
        assertEquals("ab1-card-B", upload.getJSONArray("taf").getJSONObject(0).getString("tag"));
        assertEquals("13800000000", upload.getJSONObject("account").getJSONArray("data").getJSONObject(0).getString("uco"));
    }

    @Test
    public void anEmptyValueClearsAUserField() throws Exception {
        AiolosAnalytics.get().setCS("bsx", "1");
        AiolosAnalytics.get().setCS("bsx", "");
        assertEquals("", PrefsHelper.getString3(app, "base_u_s", "x"));
    }

    @Test
    public void theParentModuleRecordsTheFieldsSetWhileOpen() throws Exception {
        Aiolos.getInstance().registerModule("parent");
        AiolosAnalytics.get().setCS("bna", "Mia");
        Aiolos.getInstance().closeModule("parent");
        JSONObject record = new JSONObject(cache("module_parent.cache").trim());
        assertEquals("Mia", record.getString("bna"));
        AiolosAnalytics.get().recordEvent("E2");
        assertEquals("Mia", uploadAfterPause().getJSONObject("parent").getJSONArray("data").getJSONObject(0).getString("bna"));
    }

    @Test
    public void switchesComeFromTheServerAndPagesAreSentWhenTrackingIsOn() throws Exception {
        await(() -> SwitchManager.getInstance().getSwitchState().pageTrackingSwitch);
        assertTrue(SwitchManager.getInstance().getSwitchState().anrSwitch);
        AiolosAnalytics.get().viewActivating("home");
        AiolosAnalytics.get().viewActivating("home", "play");
        AiolosAnalytics.get().viewActivating("home", "play");
        Aiolos.getInstance().onExit(null);
        await(() -> !AiolosEndpoints.UPLOADS.isEmpty());
        JSONArray page = AiolosEndpoints.UPLOADS.get(0).getJSONArray("page");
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
        Aiolos.getInstance().onResume(activity);
        Aiolos.getInstance().onPause(activity);
        Map<String, String> second = new HashMap<>();
        second.put("com.example.music", "open");
        AiolosAnalytics.get().startTrack("ZMT010", second);
        AiolosAnalytics.get().recordEvent("E3");
        Aiolos.getInstance().onResume(activity);
        Aiolos.getInstance().onPause(activity);
        await(() -> {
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
        await(() -> !AiolosEndpoints.ACTINGS.isEmpty());
        JSONObject acting = AiolosEndpoints.ACTINGS.get(0);
        assertEquals(app.getPackageName(), acting.getString("aim"));
        assertEquals(AiolosBuildInfo.deviceId, acting.getString("did"));
        await(() -> PrefsHelper.getBoolean(app, "tracklogic_postActed", false));
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKept() throws Exception {
        String id = AiolosBuildInfo.deviceId;
        assertTrue(id.startsWith("bb-"));
        assertEquals("1", AiolosBuildInfo.deviceIdSource);
        assertEquals(id, PrefsHelper.getString3(app, "dl_d", ""));
    }

    @Test
    public void aRejectedUploadKeepsTheCache() throws Exception {
        Field context = Aiolos.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(Aiolos.getInstance(), null);
        Aiolos.getInstance().init(app, "", "A001");
        AiolosAnalytics.get().recordEvent("KEEP-1");
        Aiolos.getInstance().onResume(activity);
        Aiolos.getInstance().onPause(activity);
        // The stand-in refuses a body without app key (status "0"): the SDK then records failure 1007.
        await(() -> {
            try {
                return cache("event.cache").contains("385847E5-4E47-94E6-9820-12A7E299DA25");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(cache("event.cache").contains("KEEP-1"));
        assertTrue(cache("event.cache").contains("1007"));
    }
}
