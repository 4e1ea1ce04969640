package com.jalnoren.managers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private static File apk(String appKey) throws IOException {
        File file = new File(C.Path.APK_PATH, appKey + ".apk");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void mainRemovesTheDownloadedApksOfInstalledAppsOnly() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(App.get().getPackageManager()).installPackage(installed);
        File done = apk("com.example.installed");
        File waiting = apk("com.example.waiting");

        Robolectric.buildActivity(Main.class).setup();

        assertFalse(done.exists());
        assertTrue(waiting.exists());
    }
}
