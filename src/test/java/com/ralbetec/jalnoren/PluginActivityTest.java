package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalnoren.app.App;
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
}
