package com.jalnoren.plugin.startupview;

import static com.jalnoren.plugin.AdScenario.find;
import static com.jalnoren.plugin.AdScenario.idle;
import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.startupview.ad.StartupAdManager;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SpUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralbetec.jalnoren.Main;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The start-up screen the startupview plug-in lays over Main: its own countdown, or a third-party splash through
 * the ad manager; either way it ends with END_SPLASH to the game and goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartupViewTest {
    private final List<String> gameCallbacks = new CopyOnWriteArrayList<>();

    @Before
    public void online() throws Exception {
        AdScenario.online();
        RxBus.get().register(GameCallbackManager.TAG, String.class).subscribe(gameCallbacks::add);
    }

    private static boolean showing(Main main) {
        return !find(main.getWindow().getDecorView(), StartupView.class).isEmpty();
    }

    @Test
    public void theStartupScreenCountsDownHoldsTheBackKeyAndCloses() throws Exception {
        Main main = openMain().get();
        idle(100);
        assertTrue(showing(main));
        assertTrue(StartupViewPao.INSTANCE.isLocalKeyEvent());

        idle(4000);
        assertTrue(gameCallbacks.stream().anyMatch(json -> json.contains("END_SPLASH")));
        waitFor("start-up screen gone", () -> !showing(main));
        assertFalse(StartupViewPao.INSTANCE.isLocalKeyEvent());
    }

    @Test
    public void tappingTheOwnSplashAdAsksTheParentFirstAndTheirYesDownloadsTheApp() throws Exception {
        Main main = openMain().get();
        waitFor("own splash ad loaded", () -> BBAdSystemPao.getADData("1").contains("com.example.ad1"));
        shadowOf(main).clearNextStartedActivities();
        StartupAdManager.INSTANCE.loadAd();
        StartupAdManager.INSTANCE.getAd().setOpenType("1"); // an ad that opens its app
        StartupAdManager.INSTANCE.onClick();

        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(asked.intent.toString(), 8430, asked.requestCode);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // the parent answered right: the app (not installed, no market here) is downloaded, with no second check
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /** The splash a former start chose from the ad config: advertiser, format, ids. */
    private static void savedSplash(String advertiser, String format, String appId, String unitId) {
        SpUtil.putString("SU_AT", advertiser);
        SpUtil.putString("SU_AF", format);
        SpUtil.putString("SU_AI", appId);
        SpUtil.putString("SU_UI", unitId);
    }

    private static <T extends View> List<T> inStartupScreen(Main main, Class<T> type) {
        List<StartupView> screens = find(main.getWindow().getDecorView(), StartupView.class);
        return screens.isEmpty() ? List.of() : find(screens.get(0), type);
    }

    @Test
    public void aGdtNativeSplashLoadedAfterTheScreenOpensIsShownAndItsAppAdAsksBeforeDownloading() throws Exception {
        // GDT (13), native splash (5), a placement the service fills with app ads
        savedSplash("13", "5", "1101152570", "8060712375");
        Main main = openMain().get();
        waitFor("GDT splash in the start-up screen", () -> !inStartupScreen(main, com.jalnoren.plugin.gdt.view.OpenScreenView.class).isEmpty());

        inStartupScreen(main, com.jalnoren.plugin.gdt.view.OpenScreenView.class).get(0)
                .findViewById(com.jalnoren.plugin.gdt.R.id.iv_bg).performClick();
        assertTrue(gameCallbacks.stream().anyMatch(json -> json.contains("END_SPLASH")));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad 8060712375", shadowOf(confirm).getMessage().toString());
        assertEquals(0, PluginGdt.openScreenItem.getClicks());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(1, PluginGdt.openScreenItem.getClicks());
        waitFor("start-up screen gone", () -> !showing(main));

        // the next Main preloads again, and shows the ad already loaded at once
        savedSplash("13", "5", "1101152570", "8060712375");
        Main next = openMain().get();
        assertEquals(1, inStartupScreen(next, com.jalnoren.plugin.gdt.view.OpenScreenView.class).size());
    }

    @Test
    public void aGdtTemplateSplashReplacingTheOwnAdHidesItAndReportsItsShowAndClick() throws Exception {
        Main first = openMain().get();
        waitFor("own splash ad loaded, the first start-up screen gone",
                () -> BBAdSystemPao.getADData("1").contains("com.example.ad1") && !showing(first));
        // GDT (13), template splash (1)
        savedSplash("13", "1", "1101152570", "8060712376");
        int before = MobclickAgent.getEvents().size();
        Main main = openMain().get();
        View own = find(main.getWindow().getDecorView(), StartupView.class).get(0).findViewById(R.id.iv_bg);
        assertTrue(own.isShown());
        waitFor("GDT template splash in the start-up screen", () -> !inStartupScreen(main, NativeExpressADView.class).isEmpty());
        ViewGroup screen = (ViewGroup) own.getParent();
        // the own ad's picture and tip are gone, the logo lies under the third-party frame
        assertEquals(List.of(R.id.iv_logo, R.id.iv_ad_frame, R.id.tv_copyright), find(screen, View.class).stream()
                .filter(v -> v.getParent() == screen && v.isShown()).map(View::getId).collect(Collectors.toList()));

        find(inStartupScreen(main, NativeExpressADView.class).get(0), TextView.class).get(0).performClick();
        List<String> sent = MobclickAgent.getEvents().subList(before, MobclickAgent.getEvents().size()).stream()
                .map(e -> e.id + " " + e.label).collect(Collectors.toList());
        assertTrue(sent.toString(), sent.containsAll(List.of("17cf83c05dcc47de92c4d1bac5a9b25f 腾讯模板开屏",
                "1968682b7a144dc8a3c93d43451f22a8 ShowSuccess", "bf7f6864520a4e2aa3fd375f219de6d4 腾讯模板开屏")));
        assertTrue(gameCallbacks.stream().anyMatch(json -> json.contains("END_SPLASH")));
    }

    @Test
    public void aBaiduNativeSplashLoadedAfterTheScreenOpensIsShownAndATapEndsIt() throws Exception {
        savedSplash("2", "5", "b5a2e7c1", "2058623");
        Main main = openMain().get();
        waitFor("Baidu native splash in the start-up screen",
                () -> !inStartupScreen(main, com.jalnoren.plugin.baidumobads.banner.OpenScreenView.class).isEmpty());
        View ad = inStartupScreen(main, com.jalnoren.plugin.baidumobads.banner.OpenScreenView.class).get(0);
        assertEquals("Ad 2058623", ((TextView) ad.findViewById(com.jalnoren.plugin.baidumobads.R.id.tv_title)).getText().toString());

        ad.findViewById(com.jalnoren.plugin.baidumobads.R.id.iv_bg).performClick();
        assertTrue(gameCallbacks.stream().anyMatch(json -> json.contains("END_SPLASH")));
        waitFor("start-up screen gone", () -> !showing(main));
    }

    @Test
    public void aSavedBaiduSplashIsShownThroughTheAdManagerUntilTheServiceDismissesIt() throws Exception {
        // Baidu (2), classic splash (1)
        savedSplash("2", "1", "b5a2e7c1", "2058622");

        Main main = openMain().get();
        waitFor("Baidu splash in the start-up screen", () -> showing(main) && find(find(main.getWindow().getDecorView(),
                StartupView.class).get(0), TextView.class).stream().anyMatch(t -> t.getText().toString().startsWith("Splash ad 2058622")));
        View skip = main.findViewById(com.jalnoren.plugin.baidumobads.R.id.tv_timer);
        idle(1500);
        assertTrue(skip.getVisibility() == View.VISIBLE);

        idle(5000);
        assertTrue(gameCallbacks.stream().anyMatch(json -> json.contains("END_SPLASH")));
        waitFor("start-up screen gone", () -> !showing(main));
    }

    /** Where the view lies in its window, in pixels. */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static View inScreen(Main main, int id) {
        return find(main.getWindow().getDecorView(), StartupView.class).get(0).findViewById(id);
    }

    @Test
    @Config(qualifiers = "zh-rCN-w731dp-h411dp-land")
    public void onALandscapeScreenTheAdFrameTakesTheTopAndTheCopyrightTheStripUnderIt() throws Exception {
        Main first = openMain().get();
        idle(100);
        // a design unit is 731 / 1920 px: the 16:9 width, 900 units high, from the top
        Rect frame = bounds(inScreen(first, R.id.iv_ad_frame));
        assertEquals(new Rect(0, 0, 731, 342), frame);
        Rect copyright = bounds(inScreen(first, R.id.tv_copyright));
        assertTrue(copyright.toString(), copyright.top >= frame.bottom - 1 && copyright.bottom == 411);
        Rect logo = bounds(inScreen(first, R.id.iv_logo));
        assertEquals(365, logo.centerX(), 1);
        assertEquals(205, logo.centerY(), 1);
        waitFor("own splash ad loaded, the first start-up screen gone",
                () -> BBAdSystemPao.getADData("1").contains("com.example.ad1") && !showing(first));

        // third-party open screens fill the frame
        savedSplash("13", "1", "1101152570", "8060712376");
        Main gdt = openMain().get();
        waitFor("GDT template splash in the start-up screen", () -> !inStartupScreen(gdt, NativeExpressADView.class).isEmpty());
        assertEquals(frame, bounds(inStartupScreen(gdt, NativeExpressADView.class).get(0)));
        savedSplash("2", "5", "b5a2e7c1", "2058623");
        Main baidu = openMain().get();
        waitFor("Baidu native splash in the start-up screen",
                () -> !inStartupScreen(baidu, com.jalnoren.plugin.baidumobads.banner.OpenScreenView.class).isEmpty());
        assertEquals(frame, bounds(inStartupScreen(baidu, com.jalnoren.plugin.baidumobads.banner.OpenScreenView.class).get(0)
                .findViewById(com.jalnoren.plugin.baidumobads.R.id.iv_bg)));
    }

    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h731dp-port")
    public void aPortraitAppCentresItsTallAdFrameAcrossTheScreen() throws Exception {
        App.get().isScreenVertical = true;
        Main main = openMain().get();
        idle(100);
        // 1520 x 1800 units of 731 / 1920 px, wider than the screen and centred on it
        Rect frame = bounds(inScreen(main, R.id.iv_ad_frame));
        assertEquals(579, frame.width(), 1);
        assertEquals(685, frame.height(), 1);
        assertEquals(411, frame.left + frame.right, 1);
        assertEquals(731, bounds(inScreen(main, R.id.tv_copyright)).bottom);
    }
}
