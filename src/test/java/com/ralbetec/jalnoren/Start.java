package com.ralbetec.jalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: launches the app under Robolectric as Android would (the Application from the manifest, then the
 * launcher SplashAct, then the activity it starts, answering its permission request as a user who grants it) and
 * prints what is on screen (the view tree with ids and texts) and the log. Not a test of its own: run it with
 * {@code mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void server() throws Exception {
        System.out.println("stand-in server: " + StubServer.start());
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashAct.class, launch).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
        if (request != null) {
            System.out.println("permission request " + request.requestCode + ": " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent next = shadowSplash.getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("SplashAct finishing: " + splash.isFinishing() + ", started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        Activity screen = splash;
        if (next != null) {
            screen = Robolectric.buildActivity(Main.class, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        System.out.println();
        System.out.println("=== on screen: " + screen.getClass().getName() + " ===");
        print(screen.getWindow().getDecorView(), "");
        System.out.println();
        System.out.println("=== log ===");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String level = item.type >= 2 && item.type <= 7 ? "VDIWEA".substring(item.type - 2, item.type - 1) : String.valueOf(item.type);
            System.out.println(level + "/" + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" id=").append(idName(view));
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" desc=\"").append(view.getContentDescription()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
