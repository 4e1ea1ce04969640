package com.jalnoren.plugin.gdt;

import static com.jalnoren.plugin.AdScenario.find;
import static com.jalnoren.plugin.AdScenario.idle;
import static com.jalnoren.plugin.AdScenario.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.admanager.banner.OpenScreenPreloader;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT's splashes as the ad manager preloads and shows them (advertiser type 13).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginGdtTest {
    private final List<String> events = new ArrayList<>();
    private final IShowOpenScreenCallback callback = new IShowOpenScreenCallback() {
        @Override
        public void onRequest(String name) {
            events.add("request");
        }

        @Override
        public void onCreate(String name) {
            events.add("create " + name);
        }

        @Override
        public void onClick(String name) {
            events.add("click");
        }

        @Override
        public void onPass(String name) {
            events.add("pass");
        }

        @Override
        public void onDismissed(String name) {
            events.add("dismissed");
        }

        @Override
        public void onLeaveApp(String name) {
            events.add("leave");
        }

        @Override
        public void onError(String name, String error) {
            events.add("error " + error);
        }
    };

    @Before
    public void online() throws Exception {
        AdScenario.online();
    }

    @Test
    public void nativeSplashShowsThePreloadedAdAndClosesAfterItsTime() {
        Main main = openMain().get();
        OpenScreenPreloader preloader = OpenScreenPreloader.getInstance();
        preloader.preloadOpenScreen(new AdConfigItemBean("13", "5", "1101152570", "8060712374"));
        idle(100);
        assertTrue(preloader.isOpenScreenReady("13"));

        FrameLayout container = new FrameLayout(main);
        preloader.showOpenScreen("13", container, callback);
        assertEquals("Ad 8060712374", find(container, TextView.class).stream()
                .filter(t -> t.getId() == R.id.tv_title).findFirst().get().getText().toString());
        assertEquals(1, PluginGdt.openScreenItem.getExposures());

        idle(3600);
        assertEquals(List.of("create 腾讯原生开屏", "dismissed"), events);
    }

    @Test
    public void templateSplashOfAnUnknownPlacementIsNeverReady() {
        Main main = openMain().get();
        OpenScreenPreloader preloader = OpenScreenPreloader.getInstance();
        preloader.preloadOpenScreen(new AdConfigItemBean("13", "1", "1101152570", "no-such-placement"));
        idle(100);

        assertFalse(preloader.isOpenScreenReady("13"));
        preloader.showOpenScreen("13", new FrameLayout(main), callback);
        assertEquals(List.of("error NotReady"), events);
    }
}
