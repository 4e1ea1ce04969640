package com.jalnoren.plugin.timer;

import android.os.Looper;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.timer.rest.TimerSystem;
import com.jalnoren.plugins.interfaces.IRest;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.jalnoren.stubserver.StubServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginTimerTest {

    /** The rest screen: a plug-in of its own ("Rest"), not part of this app's modules. */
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
    public void playingPastTheAllowanceShowsTheRestScreen() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, rest.shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, rest.firstRests);
        assertTrue(rest.shown >= 1);
        main.pause().stop().destroy();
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
}
