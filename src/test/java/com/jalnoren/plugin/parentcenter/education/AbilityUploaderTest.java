package com.jalnoren.plugin.parentcenter.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.account.bean.LoginInfoBean;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.bean.AppBean;
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean;
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean;
import com.jalnoren.plugin.parentcenter.bean.CourseBean;
import com.jalnoren.plugin.parentcenter.bean.GameTime;
import com.jalnoren.plugin.parentcenter.cache.CourseCache;
import com.jalnoren.plugin.parentcenter.cache.GameTimeCache;
import com.jalnoren.plugin.parentcenter.cache.GameTimeRecordCache;
import com.jalnoren.plugin.parentcenter.cache.OtherScoreCache;
import com.jalnoren.plugin.parentcenter.service.UpdateAbilityService;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AbilityUploaderTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ParentCenterConstants.guideShown = true;
        AccountHelper.INSTANCE.setUserInfo(null);
        GameTimeRecordCache.INSTANCE.setCurrentGameTime(null);
        GameTimeRecordCache.INSTANCE.saveGameTimes(new HashMap<>());
        OtherScoreCache.INSTANCE.saveScores(new java.util.ArrayList<>());
    }


    private static void signIn() {
        UserInfoBean user = new Gson().fromJson("{\"phone\":\"13900000001\",\"is_pay\":\"0\",\"setting_type\":\"1\","
                + "\"time_setting\":{\"everyday\":{},\"workday\":{},\"weekend\":{}},\"rest_reminder\":{\"night\":{\"status\":\"0\","
                + "\"getup_time\":\"\",\"sleep_time\":\"\"},\"alarm\":{\"status\":\"0\",\"brush_time\":\"\",\"eat_time\":\"\",\"lunch_time\":\"\"},"
                + "\"sitting\":{\"status\":\"0\"}}}", UserInfoBean.class);
        LoginInfoBean login = new LoginInfoBean();
        login.userinfo.add(user);
        AccountHelper.INSTANCE.saveOrUpdateLoginInfo(login);
    }

    private static GameTime run(long start, String appKey, String appName, long seconds) {
        GameTime time = new GameTime();
        time.startTime = start;
        time.appKey = appKey;
        time.appName = appName;
        time.totalTime = seconds;
        return time;
    }

    private static void storeRuns(GameTime... runs) {
        Map<Long, GameTime> map = new HashMap<>();
        for (GameTime run : runs) {
            map.put(run.startTime, run);
        }
        GameTimeRecordCache.INSTANCE.saveGameTimes(map);
    }

    @Test
    public void courseRunsAreUploadedShortOnesDroppedAndOtherAppsKeptAsOtherScores() throws Exception {
        signIn();
        AppCourseInfoBean lang = new AppCourseInfoBean();
        lang.app_key = "com.x.lang";
        lang.position = "1";
        lang.is_belongcourse = "1";
        lang.setUpdateTime(System.currentTimeMillis());
        GameTimeRecordCache.INSTANCE.saveAppCourseInfo(lang);
        storeRuns(run(1000L, "com.x.lang", "Lang", 120), run(2000L, "com.x.lang", "Lang", 20), run(3000L, "com.x.game", "Game", 100));

        AbilityUploader.INSTANCE.uploadAbility(false);

        // the short run and the non-course run leave at once, the course run once the server took it
        assertEquals(1, GameTimeRecordCache.INSTANCE.loadGameTimes().size());
        Waits.until("the upload", () -> GameTimeRecordCache.INSTANCE.loadGameTimes().isEmpty());
        assertEquals("Game", OtherScoreCache.INSTANCE.loadScores().get(0).packName);
        assertEquals(100L, OtherScoreCache.INSTANCE.loadScores().get(0).time);
    }

    /** Main up, then signed in (a sign-in before it would be checked against the server, which does not know it), with a 2-minute language run stored. */
    private static ActivityController<Main> gameUpWithACourseRun() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        signIn();
        AppCourseInfoBean lang = new AppCourseInfoBean();
        lang.app_key = "com.x.lang";
        lang.position = "1";
        lang.is_belongcourse = "1";
        lang.setUpdateTime(System.currentTimeMillis());
        GameTimeRecordCache.INSTANCE.saveAppCourseInfo(lang);
        storeRuns(run(1000L, "com.x.lang", "Lang", 120));
        return main;
    }

    @Test
    public void closingTheGameSendsTheCourseRunsThroughTheUploadService() throws Exception {
        ActivityController<Main> main = gameUpWithACourseRun();

        main.get().finish();
        main.pause().stop();

        Intent started = shadowOf(App.get()).getNextStartedService();
        assertEquals(UpdateAbilityService.class.getName(), started.getComponent().getClassName());
        assertTrue(GameTimeRecordCache.INSTANCE.loadGameTimes().containsKey(1000L));
        UpdateAbilityService service = Robolectric.buildService(UpdateAbilityService.class, started).create().startCommand(0, 1).get();
        Waits.until("the upload", () -> shadowOf(service).isStoppedBySelf());
        assertTrue(!GameTimeRecordCache.INSTANCE.loadGameTimes().containsKey(1000L));
    }

    @Test
    public void halfAMinuteInTheBackgroundCountsAsLeavingAndSendsTheCourseRuns() throws Exception {
        ActivityController<Main> main = gameUpWithACourseRun();

        main.pause().stop();

        assertTrue("not at once: the child may come back", GameTimeRecordCache.INSTANCE.loadGameTimes().containsKey(1000L));
        // the leave timer is armed; here its task runs now instead of on the real clock 30 s later
        Field armed = AbilityUploader.class.getDeclaredField("timerTask");
        armed.setAccessible(true);
        TimerTask leave = (TimerTask) armed.get(null);
        assertNotNull(leave);
        AbilityUploader.INSTANCE.stopTimer();
        leave.run();
        AdScenario.waitFor("the course run sent after 30 s away", () -> !GameTimeRecordCache.INSTANCE.loadGameTimes().containsKey(1000L));
    }

    @Test
    public void aReturnWithNothingToSendLeavesTheNextReturnFreeToUpload() throws Exception {
        AbilityUploader.INSTANCE.setUploading(false);
        ActivityController<Main> main = gameUpWithACourseRun();
        storeRuns();
        main.pause().stop();
        main.restart().resume(); // back with no run to send

        storeRuns(run(1000L, "com.x.lang", "Lang", 120));
        main.pause().stop();
        main.restart().resume();

        AdScenario.waitFor("the course run sent on the next return", () -> !GameTimeRecordCache.INSTANCE.loadGameTimes().containsKey(1000L));
    }

    @Test
    public void signedOutNothingIsUploadedOrRemoved() {
        storeRuns(run(1000L, "com.x.lang", "Lang", 120), run(2000L, "com.x.lang", "Lang", 20));

        AbilityUploader.INSTANCE.uploadAbility(false);

        assertEquals(2, GameTimeRecordCache.INSTANCE.loadGameTimes().size());
    }

    @Test
    public void aRunLongerThanItsRecordedTimesIsSummedFromItsStartsAndEnds() {
        GameTime time = new GameTime();
        time.addStartTime(0);
        time.addEndTime(40_000);
        time.addStartTime(100_000);
        time.addEndTime(125_000);
        time.calculateGameTime();
        assertEquals(65L, time.totalTime);
    }

    @Test
    public void theContactsComeFromTheServerAndASingleOneIsTheFirst() throws Exception {
        ParentContacts.contacts = null;
        boolean[] loaded = {false};
        ParentContacts.loadContacts(v -> loaded[0] = true);
        Waits.until("the upload", () -> loaded[0]);
        assertNotNull(ParentContacts.getFirstContact());
        assertNotNull(ParentContacts.getSecondContact());
        assertNull(ParentContacts.getThirdContact());

        ParentContacts.contacts = ParentContacts.contacts.subList(0, 1);
        assertEquals("客服电话", ParentContacts.getFirstContact().name);
    }

    @Test
    public void theEyeCareOverlayFollowsItsSwitch() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().mainActivity = main;
        EyeCareOverlay.INSTANCE.setOverlayView(null);
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Eyecarerest", "1");

        EyeCareOverlay.INSTANCE.updateOverlay();
        View overlay = EyeCareOverlay.INSTANCE.getOverlayView();
        assertNotNull(overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(overlay.getParent() != null);

        PCKeyChainUtils.INSTANCE.setKeyData("PC_Eyecarerest", "0");
        EyeCareOverlay.INSTANCE.updateOverlay();
        assertEquals(View.GONE, overlay.getVisibility());
        EyeCareOverlay.INSTANCE.cancelRefresh();
    }

    @Test
    public void aCourseCountsAsAGoalOncePlayedOverNinetyMinutes() {
        CourseBean done = course("com.a", "com.b");
        CourseBean started = course("com.c");
        CourseCache.INSTANCE.saveCoursesByAge("3", Arrays.asList(done, started));
        Map<String, AppGameTotalTimeBean> totals = new HashMap<>();
        totals.put("com.a", total("com.a", 3000));
        totals.put("com.b", total("com.b", 2500));
        totals.put("com.c", total("com.c", 5400));
        GameTimeCache.INSTANCE.saveGameTotalTimes(totals);
        GameTimeCache.INSTANCE.setGameTotalTimes(null);

        assertEquals(1, CourseGoalCalculator.INSTANCE.countGoalCompletions("3"));
        assertEquals(0, CourseGoalCalculator.INSTANCE.countGoalCompletions("5"));
    }

    @Test
    public void playTimeIsAddedToTheAppsTotalWhenTimingStops() {
        GameTimeCache.INSTANCE.saveGameTotalTimes(new HashMap<>());
        GameTimeCache.INSTANCE.setGameTotalTimes(null);
        GameTimeCache.INSTANCE.setStartTime(0L);
        GameTimeCache.INSTANCE.stopTiming(); // not started: nothing counted
        GameTimeCache.INSTANCE.startTiming();
        GameTimeCache.INSTANCE.setStartTime(GameTimeCache.INSTANCE.getStartTime() - 5_000);

        GameTimeCache.INSTANCE.stopTiming();

        assertEquals(5L, GameTimeCache.INSTANCE.getGameTimeBean(App.get().packName).gameTime);
    }

    private static CourseBean course(String... apps) {
        CourseBean course = new CourseBean();
        course.app_list = new java.util.ArrayList<>();
        for (String key : apps) {
            AppBean app = new AppBean();
            app.app_key = key;
            course.app_list.add(app);
        }
        return course;
    }

    private static AppGameTotalTimeBean total(String key, long seconds) {
        AppGameTotalTimeBean bean = new AppGameTotalTimeBean();
        bean.packageName = key;
        bean.gameTime = seconds;
        return bean;
    }
}
