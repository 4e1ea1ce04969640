package com.jalnoren.app;

import static org.junit.Assert.assertTrue;

import com.jalnoren.analytics.AiolosAnalytics;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppAnalyticsTest {
    /** App starts the analytics SDK at its creation, so the events of the game reach its event cache. */
    @Test
    public void theAppStartsTheAnalyticsSdk() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        AiolosAnalytics.get().recordEvent("VISIT-1");
        File cache = new File(App.get().getFilesDir(), "event.cache");
        assertTrue(cache.exists() && new String(Files.readAllBytes(cache.toPath())).contains("VISIT-1"));
    }
}
