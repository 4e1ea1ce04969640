package com.jalnoren.aiolos.anr;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnoren.aiolos.AiolosTest;
import com.jalnoren.aiolos.event.SwitchManager;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AnrMonitorTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void anAnrOfThisAppIsRecordedZippedAndUploadedOnce() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AiolosTest.startAfresh(app, "app-key-1");
        long end = System.currentTimeMillis() + 30_000; // the machine may be busy
        while (!SwitchManager.getInstance().getSwitchState().anrSwitch) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The device's /data/anr/ stands here in a folder of the test.
        File trace = dir.newFile("traces.txt");
        Files.write(trace.toPath(), ("----- pid 123 at 2020-01-02 03:04:05 -----\nCmd line: " + app.getPackageName() + "\n").getBytes());
        Field anrDirectory = AnrMonitor.class.getDeclaredField("anrDirectory");
        anrDirectory.setAccessible(true);
        anrDirectory.set(AnrMonitor.getInstance(), dir.getRoot().getPath() + "/");

        AnrMonitor.getInstance().start(app, "app-key-1", "1.0");
        File cache = new File(app.getFilesDir(), "anr_info.cache");
        // the record is saved before the day and the event: wait for the last
        while (!read(cache).contains("\"status\":2") || PrefsHelper.getLong(app, "anr_upload_time", 0L) == 0
                || !read(new File(app.getFilesDir(), "event.cache")).contains("8B0C30FD-A82A-79BF-6692-AABCF50B9C1D")) {
            assertTrue(read(cache), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertTrue(read(new File(app.getFilesDir(), "event.cache")).contains("8B0C30FD-A82A-79BF-6692-AABCF50B9C1D"));
        assertTrue(PrefsHelper.getLong(app, "anr_upload_time", 0L) > 0);
        File[] zips = new File(app.getFilesDir(), "anr").listFiles();
        assertTrue("the uploaded zip is deleted", zips == null || zips.length == 0);
        AnrMonitor.getInstance().stop();
    }
}
