package com.jalnoren.plugin.admanager;

import static com.jalnoren.plugin.AdScenario.find;
import static com.jalnoren.plugin.AdScenario.idle;
import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.stubserver.AdEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.helper.RSACodeHelper;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.admanager.banner.BannerAdManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.baidu.mobads.AdView;
import com.ralbetec.jalnoren.Main;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The ad system as the admanager plug-in starts it with Main: switches, token, third-party config, the banner on Main.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdManagerTest {

    @Before
    public void online() throws Exception {
        AdScenario.online();
    }

    private static String stored(String key) {
        return App.writeSDCard ? KeyChainUtil.get().getKeyChain(key) : SpUtil.getString(key, "");
    }

    private static long events(String id, String label) {
        return MobclickAgent.getEvents().stream().filter(e -> id.equals(e.id) && (label == null || label.equals(e.label))).count();
    }

    @Test
    public void startFetchesSwitchesTokenAndAdConfigFromTheServer() throws Exception {
        openMain();

        waitFor("switches, token and ad config stored", () -> !stored("enToken20169").isEmpty() && !SpUtil.getString("SU_AT", "").isEmpty()
                && !SpUtil.getString("admanager_4", "").isEmpty());
        assertEquals("1", SpUtil.getString("thirdad_banner_state", ""));
        assertTrue(AdManagerPao.isBannerOpen());
        // the splash the config offers is Baidu's (advertiser 2) classic splash (format 1), with its own ids
        assertEquals("2", SpUtil.getString("SU_AT", ""));
        assertEquals("1", SpUtil.getString("SU_AF", ""));
        assertFalse(SpUtil.getString("SU_UI", "").isEmpty());
        assertFalse(stored("pubKey20169").contains("BEGIN PUBLIC KEY"));
    }

    @Test
    public void ownBannerShowsOnMainAndGoesWhenAllBannersAreRemoved() throws Exception {
        ActivityController<Main> controller = openMain();
        Main main = controller.get();
        waitFor("own banner ad loaded", () -> BBAdSystemPao.getADData("17").contains("com.example.ad17"));
        // (a third-party banner may have come first, when the switches arrived before Main resumed)
        AdManagerPao.removeAllBanner();
        idle(100);

        controller.pause().resume();
        waitFor("banner on Main", () -> main.findViewById(R.id.admanager_fl_content) != null);
        View content = main.findViewById(R.id.admanager_fl_content);
        ImageView banner = find(content, ImageView.class).get(0);
        assertEquals("Ad 17", banner.getContentDescription());

        // tapping it opens the app with the custom banner's analytics (stage 1 sign, the ad id)
        banner.performClick();
        assertTrue(events("215A7D179D99EE45F48FE930B6CD308D", "1701") > 0);

        AdManagerPao.removeAllBanner();
        idle(100);
        assertNull(main.findViewById(R.id.admanager_fl_content));
    }

    @Test
    public void thirdPartyBannerReportsHowLongTheUserLeftTheAppAndAFailedOneIsRemoved() throws Exception {
        ActivityController<Main> controller = openMain();
        Main main = controller.get();
        waitFor("switches", () -> "1".equals(SpUtil.getString("admanager_4", "")));
        AdManagerPao.removeAllBanner();
        idle(100);

        // the default item (Baidu, format 7) with the manifest's ids
        BannerAdManager.getInstance().showBanner(new AdConfigItemBean("2", "7"), 0);
        waitFor("Baidu banner served", () -> !find(main.getWindow().getDecorView(), AdView.class).isEmpty()
                && !find(find(main.getWindow().getDecorView(), AdView.class).get(0), TextView.class).isEmpty());
        TextView ad = find(find(main.getWindow().getDecorView(), AdView.class).get(0), TextView.class).get(0);
        assertEquals("Ad 2015351 / b5a2e7c1", ad.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.admanager_iv_close).getVisibility());

        ad.performClick();
        idle(3000);
        Thread.sleep(1500);
        controller.pause().resume();
        assertEquals(1, events("F322432A3C275B6CAC776F1409947B36", null));

        BannerAdManager.getInstance().clearAllBanners();
        idle(100);
        BannerAdManager.getInstance().showBanner(new AdConfigItemBean("2", "7", "b5a2e7c1", "unit-x"), 0);
        idle(100);
        assertTrue(events("5AF0FDAD6B662F83584E89791B391B4C", null) > 0);
        assertNull(main.findViewById(R.id.admanager_fl_content));
    }

    @Test
    public void aStaleTokenIsAnsweredWithAnotherTokenAndListRequest() throws Exception {
        String pem;
        try (InputStream in = new URL(UrlUtil.getUrl4PublicKey()).openStream()) {
            pem = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"pubkey\":\"", "").replaceAll("\".*", "")
                    .replace("\\n", "\n");
        }
        String pub = pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").trim();
        String staleToken = new RSACodeHelper().serverPubEncrypt("a token the server never gave", pub);
        if (App.writeSDCard) {
            KeyChainUtil.get().setKeyChain("pubKey20169", pub);
            KeyChainUtil.get().setKeyChain("enToken20169", staleToken);
        } else {
            SpUtil.putString("pubKey20169", pub);
            SpUtil.putString("enToken20169", staleToken);
        }

        openMain();

        waitFor("the list asked for again after the server's 1007", () -> events("343EA1D44C7481F635EF26419EE3FEB9", "-997_1007") >= 2);
    }

    @Test
    public void switchesWithoutSomeGroupsAndAnEmptyAdListAreTakenWithoutACrash() throws Exception {
        StubServer.add("/api.php/v4/get_ad_switch", request -> "{\"status\":\"1\",\"data\":{\"thirdAd\":{\"closeBannerState\":\"1\"}}}");
        StubServer.add("/api.php/v4/get_ad_json", request -> "");
        try {
            openMain();

            waitFor("the switches stored and the local ads used", () -> "1".equals(SpUtil.getString("admanager_4", ""))
                    && events("343EA1D44C7481F635EF26419EE3FEB9", "-995") > 0);
        } finally {
            AdEndpoints.register();
        }
    }

    @Test
    public void aTokenExchangeThatFailedRunsAgainOnTheNextStart() throws Exception {
        StubServer.add("/api.php/v4/get_pub_key", request -> "{\"status\":\"0\"}");
        try {
            openMain();
            waitFor("the exchange failed", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("requestEnDate fail:getPubKey code error")));
        } finally {
            AdEndpoints.register();
        }

        openMain();

        waitFor("a token stored", () -> !stored("enToken20169").isEmpty());
    }

    @Test
    public void aStartupAdLeftOutIsReportedWithItsPlatform() throws Exception {
        SpUtil.putString("SU_AT", "2");
        SpUtil.putString("SU_AF", "1");
        SpUtil.putString("thirdad_startup_state", "0");

        openMain();

        assertTrue(MobclickAgent.getEvents().stream().anyMatch(e -> "1968682b7a144dc8a3c93d43451f22a8".equals(e.id)
                && "SwitchOff".equals(e.attributes.get("Baidu_Splash_Basis"))));
        // (the start's token exchange ends here, not in the next test)
        waitFor("the token stored", () -> !stored("enToken20169").isEmpty());
    }
}
