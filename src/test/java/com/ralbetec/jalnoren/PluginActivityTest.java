package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.RxBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void uninstallReturnTellsTheGameTheAppIsGone() {
        List<String> callbacks = new ArrayList<>();
        Observable<String> bus = RxBus.get().register(GameCallbackManager.TAG, String.class);
        bus.subscribe(callbacks::add);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        App.get().uninstallApk = "com.example.removed";

        main.onActivityResult(8402, Activity.RESULT_OK, null);

        RxBus.get().unregister(GameCallbackManager.TAG, bus);
        assertEquals(List.of("{\"method\":\"UNINSTALL_CALLBACK\",\"key\":\"UNINSTALL_OK\",\"value\":\"1\"}"), callbacks);
    }

    static class Recorder extends BasePlugin {
        final List<String> events = new ArrayList<>();

        @Override public void onResume() { events.add("resume"); }
        @Override public void onPause() { events.add("pause"); }
    }

    @Test
    public void screenOffPausesThePluginsAndUnlockingResumesThem() {
        Robolectric.buildActivity(Main.class).setup();
        Recorder recorder = new Recorder();
        PluginManager.get().register("Recorder", recorder);

        App.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        App.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        App.get().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("pause", "resume"), recorder.events);
    }
}
