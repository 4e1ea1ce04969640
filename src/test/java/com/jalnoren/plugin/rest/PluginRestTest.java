package com.jalnoren.plugin.rest;

import android.content.Intent;
import android.widget.TextView;

import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.timer.rest.TimerSystem;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.Main;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginRestTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // the parent allows one minute a day, night rest off
        PCKeyChainUtils.INSTANCE.setKeyData("PC_TimeSetting", "0");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "1");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_RestTime", "3");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "0");
        TimerSystem.getInstance().resetUsage();
    }

    private Intent restScreen;

    /** Whether Main has started the rest screen by now (other started activities are passed over). */
    private boolean restScreenStarted(Main main) {
        Intent started;
        while (restScreen == null && (started = shadowOf(main).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && RestActivity.class.getName().equals(started.getComponent().getClassName())) {
                restScreen = started;
            }
        }
        return restScreen != null;
    }

    @Test
    public void theAllowanceUsedUpShowsTheRestScreenOverMain() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();

        AdScenario.idle(30_000);
        assertFalse(restScreenStarted(main.get()));
        AdScenario.waitFor("the rest screen started", () -> restScreenStarted(main.get()));

        RestActivity screen = Robolectric.buildActivity(RestActivity.class, restScreen).setup().get();
        List<TextView> texts = AdScenario.find(screen.getWindow().getDecorView(), TextView.class);
        assertEquals(screen.getString(R.string.rest_time), texts.get(0).getText().toString());
    }
}
