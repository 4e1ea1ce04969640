package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launcher(String launchParams) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launchParams != null) {
            intent.putExtra("LAUNCH_APP_PARAMS", launchParams);
        }
        return intent;
    }

    /** Answers SplashAct's permission request (code 7004) with the given result for every permission. */
    private static void answer(SplashAct splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("SplashAct asks for the manifest permissions", request);
        assertEquals(7004, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity SplashAct started (the permission dialog it asks the system for is not one of its own). */
    private Intent startedBy(SplashAct splash) {
        for (Intent next = shadowOf(splash).getNextStartedActivity(); next != null; next = shadowOf(splash).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchOpensMainOnceThePermissionsAreGranted() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launcher(null)).setup().get();
        assertNull("Main waits for the answer", startedBy(splash));
        shadowOf(app).grantPermissions(shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        answer(splash, PackageManager.PERMISSION_GRANTED);

        Intent main = startedBy(splash);
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra(FrameworkActivity.IS_JUMP_ROTOR_PACKAGE));
        assertEquals("", SpUtil.getString("LAUNCH_APP_PARAMS", null));
        assertTrue(splash.isFinishing());
        Main screen = Robolectric.buildActivity(Main.class, main).setup().get();
        assertEquals(screen, App.get().mainActivity);
        assertNotNull(screen.findViewById(com.ralbetec.jalnoren.career.R.id.engine_root));
    }

    @Test
    public void launchParamsReachMainAsJumpRotorPackageWhenThePermissionsAreDenied() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launcher("{\"from\":\"superapp\"}")).setup().get();
        answer(splash, PackageManager.PERMISSION_DENIED);

        Intent main = startedBy(splash);
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra(FrameworkActivity.IS_JUMP_ROTOR_PACKAGE));
        assertEquals("{\"from\":\"superapp\"}", SpUtil.getString("LAUNCH_APP_PARAMS", null));
    }

    @Test
    public void permissionsGrantedBeforeOpenMainWithoutAsking() throws Exception {
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launcher(null)).setup().get();

        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(Main.class.getName(), startedBy(splash).getComponent().getClassName());
    }

    @Test
    public void secondLaunchWhileMainIsUpOnlyFinishesSplash() {
        PCKeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "0"); // by day: the night rest (23:00-07:00 unless set) opens the rest screen
        Robolectric.buildActivity(Main.class).setup();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launcher("again")).setup().get();

        assertTrue(splash.isFinishing());
        assertNull(startedBy(splash));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals("again", SpUtil.getString("LAUNCH_APP_PARAMS", null));
    }

    @Test
    public void mainIsNoLongerTheMainActivityOnceDestroyed() {
        Robolectric.buildActivity(Main.class).setup().pause().stop().destroy();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launcher(null)).setup().get();

        assertFalse(splash.isFinishing());
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }
}
