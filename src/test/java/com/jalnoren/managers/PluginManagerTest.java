package com.jalnoren.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    static class Recorder extends BasePlugin {
        final List<String> events = new ArrayList<>();

        @Override public void onCreate() { events.add("create"); }
        @Override public void onStart() { events.add("start"); }
        @Override public void onForeground() { events.add("foreground"); }
        @Override public void onResume() { events.add("resume"); }
        @Override public void onResume(Activity activity) { events.add("resume " + activity.getClass().getSimpleName()); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onStop() { events.add("stop"); }
        @Override public void onBackground() { events.add("background"); }
        @Override public void onDestroy() { events.add("destroy"); }
    }

    static class Broken extends BasePlugin {
        @Override public void onCreate() { throw new IllegalStateException("broken plug-in"); }
    }

    @Test
    public void mainFansItsLifecycleOutToThePluginsAndForegroundFollowsTheVisibleCount() {
        Recorder recorder = new Recorder();
        PluginManager.get().register("Recorder", recorder);
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        Robolectric.buildActivity(Main.class).setup().pause().stop();
        main.pause().stop().destroy();

        assertEquals(List.of("create", "start", "foreground", "resume", "resume Main",
                "create", "start", "resume", "resume Main", "pause", "stop",
                "pause", "stop", "background", "destroy"), recorder.events);
    }

    @Test
    public void aPluginThatThrowsDoesNotKeepTheOthersFromTheEvent() {
        PluginManager.get().register("Broken", new Broken());
        Recorder recorder = new Recorder();
        PluginManager.get().register("Recorder", recorder);
        Robolectric.buildActivity(Main.class).setup();

        assertTrue(recorder.events.contains("create"));
    }
}
