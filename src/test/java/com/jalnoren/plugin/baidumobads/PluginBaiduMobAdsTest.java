package com.jalnoren.plugin.baidumobads;

import static com.jalnoren.plugin.AdScenario.find;
import static com.jalnoren.plugin.AdScenario.idle;
import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.admanager.banner.BannerAdManager;
import com.jalnoren.plugin.baidumobads.banner.NativeBannerView;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.ralbetec.jalnoren.Main;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Baidu's native banner (formats 1 and 5 of the ad config): an ad of the native-ad service shown in the banner,
 * asked for again every 30 seconds while the app is in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginBaiduMobAdsTest {
    private static final String NATIVE_BANNER = "百度原生banner";

    @Before
    public void online() throws Exception {
        AdScenario.online();
    }

    private static long events(String id) {
        return MobclickAgent.getEvents().stream().filter(e -> id.equals(e.id) && NATIVE_BANNER.equals(e.label)).count();
    }

    private static long requests() {
        return events("D7FE6AF07740AD3C39DAC493D2860B8B");
    }

    @Test
    public void nativeBannerShowsTheServicesAdAndIsAskedForAgainWhileInFront() throws Exception {
        ActivityController<Main> controller = openMain();
        Main main = controller.get();
        // (Main's resume showed the banner the start had; a shown banner stays until removed)
        AdManagerPao.removeAllBanner();
        idle(100);
        long before = requests();

        BannerAdManager.getInstance().showBanner(new AdConfigItemBean("2", "5", "b1", "2015352"), 0);

        waitFor("native ad shown", () -> {
            List<NativeBannerView> banners = find(main.getWindow().getDecorView(), NativeBannerView.class);
            return !banners.isEmpty() && banners.get(0).findViewById(R.id.rl_main).isShown();
        });
        NativeBannerView banner = find(main.getWindow().getDecorView(), NativeBannerView.class).get(0);
        assertEquals("Ad 2015352", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Native ad for unit 2015352", ((TextView) banner.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.GONE, banner.findViewById(R.id.iv_big_image).getVisibility());
        long clicks = events("473265EA7578AE86D5C4102D9DFB5473");
        banner.findViewById(R.id.rl_main).performClick();
        assertEquals(clicks + 1, events("473265EA7578AE86D5C4102D9DFB5473"));

        // 30 s on, the banner asks the service again; paused, it does not
        assertEquals(before + 1, requests());
        idle(30_000);
        assertEquals(before + 2, requests());
        controller.pause();
        idle(60_000);
        assertEquals(before + 2, requests());
    }

    @Test
    public void aSplashShownAgainShowsItsSkipCountdownAgain() throws Exception {
        Main main = openMain().get();
        PluginBaiduMobAds plugin = new PluginBaiduMobAds();
        plugin.preloadOpenScreen(new AdConfigItemBean("2", "1", "b1", "2015352"), null);
        plugin.showOpenScreen(new RelativeLayout(main), null);
        idle(100);

        RelativeLayout again = new RelativeLayout(main);
        plugin.showOpenScreen(again, null);
        idle(1500);

        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_timer).getVisibility());
    }
}
