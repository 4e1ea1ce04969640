package com.baidu.wallet.base.stastics;

import static com.baidu.wallet.WalletTestSupport.app;
import static com.baidu.wallet.WalletTestSupport.await;
import static com.baidu.wallet.WalletTestSupport.initWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.Md5Utils;
import com.jalnoren.stubserver.WalletEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The wallet's statistics as the facade drives them: events, crash capture, sending to the stats host. */
@RunWith(RobolectricTestRunner.class)
public class WalletStatisticsTest {

    private static String logWith(String prefix, String text) {
        for (String log : WalletEndpoints.statLogs()) {
            if (log.startsWith(prefix) && log.contains(text)) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void crashInWalletCodeIsKeptWholeAndSent() throws Exception {
        initWallet();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReporter);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 20000; i++) {
            text.append('钱');
        }
        IllegalStateException crash = new IllegalStateException(text.toString());
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
            fail("the crash goes on");
        } catch (RuntimeException expected) {
            assertEquals(crash, expected.getCause());
        }
        JSONArray records = DataCore.getInstance().getExceptionPart();
        JSONObject record = records.getJSONObject(records.length() - 1);
        assertTrue(record.getString("dim_excep_cont").contains(text));
        assertEquals(Md5Utils.toMD5(record.getString("dim_excep_cont")), record.getString("dim_excep_type"));
        await(() -> logWith("crash_log:", "dim_excep_cont") != null);
    }

    @Test
    public void timedEventKeepsItsDuration() throws Exception {
        initWallet();
        PayStatisticsUtil.onEventStart(app(), "@getWalletOuterInterface", "");
        Thread.sleep(5);
        PayStatisticsUtil.onEventEnd(app(), "@getWalletOuterInterface", "", "0");
        PayStatisticsUtil.onEvent(app(), "marker", "");
        JSONArray events = new JSONArray();
        await(() -> {
            String data = DataCore.getInstance().takeSendData(app(), "normal_log");
            try {
                JSONArray part = data == null ? new JSONArray() : new JSONObject(data).getJSONArray("events");
                for (int i = 0; i < part.length(); i++) {
                    events.put(part.get(i));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return events.toString().contains("marker");
        });
        JSONObject timed = null;
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("dim_event_id").equals("@getWalletOuterInterface")) {
                timed = events.getJSONObject(i);
            }
        }
        assertTrue(timed.getLong("dim_event_dur") >= 5);
    }

    @Test
    public void serverTurnsTheTrackerOnSoEachEventGoesAtOnce() throws Exception {
        initWallet();
        WalletEndpoints.setStatSettings(true, 10, false, "tracker_flag");
        try {
            PayStatisticsUtil.onEvent(app(), "beforeTracker", "");
            BaiduWallet.getInstance().flushStatistics(app());
            await(() -> "tracker_flag".equals(BasicStoreTools.getInstance().getExperimentStatSwitch(app())));
            assertNull(logWith("realtime_log:", "beforeTracker"));
            PayStatisticsUtil.onEvent(app(), "realtimeProbe", "");
            await(() -> logWith("realtime_log:", "realtimeProbe") != null);
        } finally {
            WalletEndpoints.setStatSettings(true, 10, false, "");
        }
    }

    @Test
    public void pageViewsWithoutOptionalFieldsReadBackWhole() {
        PageStatistics pages = new PageStatistics();
        pages.addPage(0, "pay", 10, 1, 11, null, null, null, null);
        pages.addPage(1, "result", 20, 11, 31, "e1", "o1", "i1", "t1");
        PageStatistics loaded = new PageStatistics();
        loaded.loadFromJson(pages.toJson().optJSONArray("dim_sess_pv").toString());
        assertEquals(2, loaded.pages.size());
        assertNull(((PageStatistics.PageRecord) loaded.pages.get(0)).getExpNo());
    }
}
