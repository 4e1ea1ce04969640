package com.jalnoren.plugin.magicview;

import static com.jalnoren.plugin.AdScenario.openMain;
import static com.jalnoren.plugin.AdScenario.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.admanager.PluginAdManager;
import com.jalnoren.plugin.babybusad.PluginJalnorenAd;
import com.jalnoren.plugin.magicview.campaign.store.CampaignManager;
import com.jalnoren.plugin.magicview.campaign.store.CampaignShowCounter;
import com.jalnoren.plugin.magicview.campaign.welcomeInterstitial.WelcomeInterstitialActivity;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.common.MagicViewState;
import com.jalnoren.plugin.magicview.littlefriends.LittleFriendsAnimations;
import com.jalnoren.plugin.magicview.windowflow.WindowFlowManager;
import com.jalnoren.plugin.parentcenter.education.EyeCareOverlay;
import com.jalnoren.plugin.webview.CampaignWebViewActivity;
import com.jalnoren.plugins.interfaces.IParentCenter;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.RxBus;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The magic view on Main: the start-up windows ending at the home page, the campaigns, the parent-centre button and
 * the little friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginMagicViewTest {

    /** What the parent check and the own-ad plug-ins were asked for. */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    public static class ParentCheck extends BasePlugin implements IVerify {
        @Override
        public void showVerify(int kind, int requestCode, String place) {
            calls.add("verify " + kind + " " + requestCode + " " + place);
        }

        @Override
        public void showVerify(int kind, int requestCode, String place, int adType) {
            calls.add("verify " + kind + " " + requestCode + " " + place + " " + adType);
        }
    }

    /** The own ads, with an app for the welcome page (position "4"). */
    public static class OwnAds extends PluginJalnorenAd {
        @Override
        public void requestParentCenterAd() {
            calls.add("parent center ad");
        }

        @Override
        public String getADData(String type) {
            return "4".equals(type) ? "{\"appKey\":\"com.example.gift\",\"appName\":\"Gift\"}" : super.getADData(type);
        }
    }

    /** The ad switches, with the welcome page's recommendation on. */
    public static class WelcomeRecommendationOn extends PluginAdManager {
        @Override
        public boolean isMediaWelcomReOpen() {
            return true;
        }
    }

    public static class ParentWithBabyInfoToFill extends BasePlugin implements IParentCenter {
        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public String getUserPhone() {
            return "";
        }

        @Override
        public void logout() {
        }

        @Override
        public String showUpdateBabyInfoDialog() {
            calls.add("baby info");
            return "1";
        }
    }

    @Before
    public void freshStart() throws Exception {
        // a new process holds no campaigns yet (the manager is a singleton that outlives a test here)
        Field campaigns = CampaignManager.class.getDeclaredField("campaigns");
        campaigns.setAccessible(true);
        campaigns.set(CampaignManager.getInstance(), new ArrayList<CampaignBean>());
        calls.clear();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Main, once its start-up windows are over. */
    private static ActivityController<Main> mainAtHome() throws InterruptedException {
        ActivityController<Main> controller = openMain();
        waitFor("home page", () -> atHome(controller.get()));
        return controller;
    }

    /** This Main shows its home page (the parent-centre button is there once the start-up windows are over). */
    private static boolean atHome(Main main) {
        return main.findViewById(R.id.magicview_parent_center).getVisibility() == View.VISIBLE;
    }

    private static List<Integer> magicViewMessages() {
        List<Integer> types = new CopyOnWriteArrayList<>();
        RxBus.get().register("MAGIC_VIEW", MagicViewMessageBean.class).subscribe(message -> types.add(message.type));
        return types;
    }

    @Test
    public void startWindowsEndAtTheHomePageWithTheParentCentreButton() throws Exception {
        offline();
        PCKeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "0"); // by day: the night rest (23:00-07:00 unless set) opens the rest screen
        Main main = openMain().get();

        waitFor("home page", () -> atHome(main));

        assertTrue(MagicViewState.isReady());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theGameClosedAndStartedAgainShowsTheHomePageAndTheEyeCareOverlayOnTheNewMain() throws Exception {
        offline();
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Eyecarerest", "1");
        ActivityController<Main> first = mainAtHome();
        App.get().exit();
        first.pause().stop().destroy();

        Main main = openMain().get();

        waitFor("home page", () -> atHome(main));
        SVGAImageView friend = main.findViewById(R.id.little_friends_svga_image_view);
        waitFor("little friend playing", friend::isAnimating);
        View overlay = EyeCareOverlay.INSTANCE.getOverlayView();
        assertTrue(overlay.getContext() == main && overlay.isAttachedToWindow());
    }

    @Test
    public void startWindowsWaitWhileTheBabyInfoIsFilledIn() throws Exception {
        offline();
        PluginManager.get().register("ParentCenter", new ParentWithBabyInfoToFill());
        Main main = openMain().get();
        waitFor("baby info asked for", () -> calls.contains("baby info"));
        AdScenario.idle(1000);
        assertFalse(atHome(main));

        RxBus.get().post(WindowFlowManager.START_WINDOWS_EVENT, WindowFlowManager.FINISH_BABYINFO_EVENT);

        waitFor("home page", () -> atHome(main));
    }

    @Test
    public void welcomeCampaignIsSavedAndShownAtStartAsOftenAsTheServerAllows() throws Exception {
        offline();
        Main main = mainAtHome().get();
        AdScenario.online();

        CampaignManager.getInstance().requestCampaigns();
        waitFor("welcome campaign image saved", () -> CampaignManager.getInstance().getCampaignByType(CampaignManager.TYPE_WELCOME) != null);
        CampaignBean welcome = CampaignManager.getInstance().getCampaignByType(CampaignManager.TYPE_WELCOME);
        assertTrue(welcome.getImgPath(), welcome.getImgPath().startsWith(App.get().getFilesDir().getPath() + "/campaign/welcome/"));
        assertTrue(new File(welcome.getImgPath()).length() > 0);

        // the server allows two shows: two start-ups show it, the third goes straight to the home page
        PluginMagicView plugin = (PluginMagicView) PluginManager.get().getPlugin("MagicView");
        assertEquals(WelcomeInterstitialActivity.class.getName(), startWindows(plugin, main).getComponent().getClassName());
        assertEquals(WelcomeInterstitialActivity.class.getName(), startWindows(plugin, main).getComponent().getClassName());
        assertNull(startWindows(plugin, main));
    }

    @Test
    public void tapOnTheWelcomeCampaignOpensItsPageAndEndsItsWindow() throws Exception {
        AdScenario.online();
        CampaignManager.getInstance().requestCampaigns();
        waitFor("welcome campaign image saved", () -> CampaignManager.getInstance().getCampaignByType(CampaignManager.TYPE_WELCOME) != null);
        List<String> windowEvents = new CopyOnWriteArrayList<>();
        RxBus.get().register(WindowFlowManager.START_WINDOWS_EVENT, String.class).subscribe(windowEvents::add);
        WelcomeInterstitialActivity welcome = Robolectric.buildActivity(WelcomeInterstitialActivity.class).setup().get();
        ImageView image = welcome.findViewById(R.id.magicview_welcome_image);
        assertTrue(image.getDrawable() != null);

        image.performClick();

        Intent page = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(CampaignWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("jalnoren.server") + "/campaign/1", page.getStringExtra(CampaignWebViewActivity.EXTRA_URL));
        assertTrue(welcome.isFinishing());
        assertEquals(List.of(WindowFlowManager.FINISH_CAMPAIGN_EVENT), windowEvents);
    }

    /** Runs the start-up windows once; returns the activity they started, if any. */
    private static Intent startWindows(PluginMagicView plugin, Main main) {
        shadowOf(main).clearNextStartedActivities();
        new WindowFlowManager(plugin).unregisterEvents();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aCampaignUpdatedOnTheServerGetsItsShowsBack() {
        CampaignBean campaign = new CampaignBean();
        campaign.setId("7");
        campaign.setUpdateTime("100");
        campaign.setShowNum("1");
        CampaignShowCounter.getInstance().updateCounts(List.of(campaign));
        assertTrue(CampaignShowCounter.getInstance().consumeShow(campaign));
        assertFalse(CampaignShowCounter.getInstance().consumeShow(campaign));

        campaign.setUpdateTime("200");
        CampaignShowCounter.getInstance().updateCounts(List.of(campaign));

        assertTrue(CampaignShowCounter.getInstance().consumeShow(campaign));
    }

    @Test
    public void aCampaignListedAgainUnchangedKeepsItsShowsUsedUp() {
        CampaignBean campaign = new CampaignBean();
        campaign.setId("8");
        campaign.setUpdateTime("100");
        campaign.setShowNum("1");
        CampaignShowCounter.getInstance().updateCounts(List.of(campaign));
        campaign.setUpdateTime("200");
        CampaignShowCounter.getInstance().updateCounts(List.of(campaign));
        assertTrue(CampaignShowCounter.getInstance().consumeShow(campaign));

        CampaignShowCounter.getInstance().updateCounts(List.of(campaign));

        assertFalse(CampaignShowCounter.getInstance().consumeShow(campaign));
    }

    @Test
    public void parentCentreButtonAsksForTheParentCheckAndTheParentCentreAd() throws Exception {
        offline();
        Main main = mainAtHome().get();
        PluginManager.get().register("Verify", new ParentCheck());
        PluginManager.get().register("JalnorenAd", new OwnAds());
        View button = main.findViewById(R.id.magicview_parent_center);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0, calls.size());
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(List.of("parent center ad", "verify 2 8404 家长中心"), calls);
    }

    @Test
    public void tapOnTheGiftOfTheLittleFriendAsksToOpenTheRecommendedApp() throws Exception {
        offline();
        PluginManager.get().register("AdManager", new WelcomeRecommendationOn());
        PluginManager.get().register("JalnorenAd", new OwnAds());
        List<Integer> messages = magicViewMessages();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        waitFor("home page", () -> atHome(main));
        SVGAImageView friend = main.findViewById(R.id.little_friends_svga_image_view);
        waitFor("little friend loaded in its player", () -> friend.getDrawable() != null);

        // back on Main the little friend starts over: it breathes, then takes out the gift (frames 936-1016)
        controller.pause().resume();
        waitFor("gift in the little friend's hands", () -> friend.getCurrentFrame() >= 936 && friend.getCurrentFrame() <= 1016);
        main.findViewById(R.id.little_friends_svga_image_click_view).performClick();
        AdScenario.idle(0);

        assertTrue(messages.toString(), messages.contains(13));
    }

    @Test
    public void tapOnTheLittleFriendPlaysItsSound() throws Exception {
        offline();
        // Robolectric's player decodes nothing: it takes every sound it can open as a short one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Main main = mainAtHome().get();
        SVGAImageView friend = main.findViewById(R.id.little_friends_svga_image_view);
        waitFor("little friend moving, gift not out", () -> friend.isAnimating() && (friend.getCurrentFrame() < 936 || friend.getCurrentFrame() > 1016));

        players.clear();
        main.findViewById(R.id.little_friends_svga_image_click_view).performClick();

        waitFor("its sound playing", () -> players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    @Config(qualifiers = "zh-rCN-land")
    public void theHideSequenceTellsItsStartAndEndOnceThoughItsBlankFramesRepeat() {
        List<Integer> messages = magicViewMessages();

        for (MagicViewSVGAAnimationBean clip : LittleFriendsAnimations.getInstance().getBlankFrameSequence()) {
            clip.executeAnimationEndCallback();
        }

        assertEquals(List.of(5, 6), messages);
    }
}
