package com.jalnoren.plugin.timer;

import android.os.Looper;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.timer.rest.TimerSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugins.interfaces.IAccount;
import com.jalnoren.plugins.interfaces.IRest;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.jalnoren.stubserver.PluginEndpoints;
import com.jalnoren.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginTimerTest {

    /** Counts the timer's calls to the rest plug-in ("Rest"), in place of the rest screen. */
    public static class RestScreen extends BasePlugin implements IRest {
        int shown;
        int firstRests;

        @Override
        public void showRest() {
            shown++;
        }

        @Override
        public void firstToRest() {
            firstRests++;
        }

        @Override
        public void downloadStory() {
        }
    }

    /** A parent signed in, with the mini program bound (the account plug-in's answers). */
    public static class SignedInAccount extends BasePlugin implements IAccount {
        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public boolean isBindingSmallprogram() {
            return true;
        }

        @Override
        public String getAccount() {
            return "13800000009";
        }

        @Override
        public boolean isPaid() {
            return false;
        }
    }

    private final RestScreen rest = new RestScreen();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // the parent allows one minute a day, and night rest is off
        PCKeyChainUtils.INSTANCE.setKeyData("PC_TimeSetting", "0");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "1");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_RestTime", "3");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "0");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_BabyAlarm", "0");
        PluginManager.get().register("Rest", rest);
        TimerSystem.getInstance().resetUsage();
    }

    @Test
    public void leavingTheGameStopsTheCount() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, rest.shown);
        main.stop().destroy();
    }

    @Test
    public void aParentSigningInResetsTheUsedTime() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        TimerPao.resetRestUseTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(0, rest.shown);
        main.pause().stop().destroy();
    }

    @Test
    @Config(instrumentedPackages = "com.jalnoren.plugin.timer.rest") // the usage timer reads the looper's clock
    public void halfAnHourOfPlayInThreeMinuteUploadsBringsTheRestTheServerCallsFor() throws Exception {
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "60");
        PluginManager.get().register("Account", new SignedInAccount());
        PluginEndpoints.USE_TIMES.clear();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();

        // each upload carries the time since the last answer (the app clears its record then): the server adds them up
        for (int upload = 1; upload <= 10; upload++) {
            assertEquals(0, rest.shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            Waits.until("upload " + upload + " answered", () -> SpUtil.getString("GAME_USE_TIME_13800000009", "").isEmpty());
        }
        AdScenario.waitFor("the rest the server called for", () -> rest.shown > 0);
        assertEquals(0, rest.firstRests);
        main.pause().stop().destroy();
    }

    @Test
    @Config(instrumentedPackages = "com.jalnoren.plugin.timer.rest") // the usage timer reads the looper's clock
    public void playTimeAnUploadTheServerFailsOnIsSentAgainWithTheNext() throws Exception {
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "60");
        PluginManager.get().register("Account", new SignedInAccount());
        PluginEndpoints.USE_TIMES.clear();
        AtomicInteger failed = new AtomicInteger();
        StubServer.add("/V2/User/urestStatus", request -> {
            failed.incrementAndGet();
            throw new IllegalStateException("server error");
        });
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            Waits.until("the failed upload", () -> failed.get() == 1);
            Thread.sleep(1000); // its answer reaches the main looper
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            PluginEndpoints.register();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Waits.until("the next upload answered", () -> SpUtil.getString("GAME_USE_TIME_13800000009", "").isEmpty());
        assertEquals(360L, PluginEndpoints.USE_TIMES.values().stream().mapToLong(Long::longValue).sum());
        main.pause().stop().destroy();
    }

    @Test
    public void atNightTheGameGoesStraightToRest() {
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "20");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "1");
        // bedtime is this minute (wake-up stays at 07:00)
        PCKeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, rest.firstRests);
        assertTrue(rest.shown >= 1);
        main.pause().stop().destroy();
    }
}
