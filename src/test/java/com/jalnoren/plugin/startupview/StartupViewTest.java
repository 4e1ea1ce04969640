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
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.startupview.ad.StartupAdManager;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void aSavedBaiduSplashIsShownThroughTheAdManagerUntilTheServiceDismissesIt() throws Exception {
        // the splash a former start chose from the ad config: Baidu (2), classic splash (1)
        SpUtil.putString("SU_AT", "2");
        SpUtil.putString("SU_AF", "1");
        SpUtil.putString("SU_AI", "b5a2e7c1");
        SpUtil.putString("SU_UI", "2058622");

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
}
