package com.jalnoren.plugin.alarm;

import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugins.pao.AlarmPao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginAlarmTest {

    @Test
    public void theTimersTipShowsItsText() throws Exception {
        AlarmPao.showHint("2");
        AdScenario.waitFor("the tip shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该吃饭啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownTipShowsNothing() {
        AlarmPao.showHint("0");
        AdScenario.idle(1000);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
