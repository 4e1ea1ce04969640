package com.jalnoren.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support for the ad and home-screen modules: the stand-in server, Wi-Fi, the main screen as the app opens it,
 * and waiting for the replies that arrive on other threads.
 */
public final class AdScenario {
    private AdScenario() {
    }

    /**
     * A new start of the ad system, as a new process has: Robolectric keeps one sandbox for many tests, so the
     * singletons of the ad modules (token request made, lists loaded, positions requested) would outlive the test
     * that started them.
     */
    public static void freshAdSystem() throws Exception {
        set(com.jalnoren.plugin.admanager.banner.EncryptedTokenManager.getInstance(), "requested", false);
        Object adManager = com.jalnoren.plugin.admanager.manager.AdManager.getInstance();
        set(adManager, "tokenReady", false);
        set(adManager, "configReady", false);
        set(adManager, "startupChecked", false);
        set(adManager, "adKey", null);
        com.jalnoren.plugin.gdt.PluginGdt.openScreenItem = null;
        Object positions = com.jalnoren.plugin.babybusad.ad.AdConfigManager.getInstance();
        for (String field : new String[]{"startUpAd", "mediaShutDownAd", "infixAd", "welcomeAd", "mediaMvAd", "mvPasterAd", "bannerAd"}) {
            set(positions, field, null);
        }
    }

    private static void set(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Starts the stand-in server and puts the device on Wi-Fi. */
    public static void online() throws Exception {
        StubServer.start();
        freshAdSystem();
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A device whose shared storage is mounted and may be written: App reads this at its creation and again when Main
     * starts (App.dealInfo), so setting App.writeSDCard alone does not outlive Main's start.
     */
    public static void writableStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.writeSDCard = true;
    }

    /** Opens Main (its plug-ins start), returns its controller. */
    public static ActivityController<Main> openMain() {
        return Robolectric.buildActivity(Main.class).setup();
    }

    /** Runs the main looper (clock moving) until the condition holds, at most 60 s of real time (the machine may be busy). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Moves the clock on by this long, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every view under this one (itself included) of the type. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
