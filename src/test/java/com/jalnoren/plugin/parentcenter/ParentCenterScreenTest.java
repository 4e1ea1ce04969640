package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.account.api.AccountManage;
import com.jalnoren.plugin.account.bean.LoginInfoBean;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean;
import com.jalnoren.plugin.parentcenter.bean.GameTime;
import com.jalnoren.plugin.parentcenter.bean.UseLogDataBean;
import com.jalnoren.plugin.parentcenter.cache.GameTimeRecordCache;
import com.jalnoren.plugin.parentcenter.account.UserStateCache;
import com.jalnoren.plugin.parentcenter.dialog.BabyInfoDialog;
import com.jalnoren.plugin.parentcenter.dialog.LoginRequiredDialog;
import com.jalnoren.plugin.parentcenter.dialog.PromptDialog;
import com.jalnoren.plugin.parentcenter.education.AbilityUploader;
import com.jalnoren.plugin.parentcenter.education.DialogQueue;
import com.jalnoren.plugin.parentcenter.education.EyeCareOverlay;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.util.KeyValueStore;
import com.jalnoren.stubserver.ParentCenterEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The parent center as a parent uses it: signing in and out, the baby's info and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ParentCenterScreenTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AccountHelper.INSTANCE.setUserInfo(null);
        AccountHelper.INSTANCE.setBabyInfo(null);
        KeyValueStore.INSTANCE.putString("aif", "0001", "");
        KeyValueStore.INSTANCE.putString("aif", "0002", "");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_User", "");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_BabyInfo", "");
        PCKeyChainUtils.INSTANCE.setKeyData("PCData_Birthday", "");
        DialogQueue.INSTANCE.setCurrentDialog$app(null);
        UserStateCache.INSTANCE.setAgeDialogShown(false);
        ParentCenterConstants.guideShown = true;
        // a new run: no play recorded, this app's course not fetched yet
        GameTimeRecordCache.INSTANCE.setCurrentGameTime(null);
        GameTimeRecordCache.INSTANCE.saveGameTimes(new HashMap<>());
        GameTimeRecordCache.INSTANCE.setValue("DATA_APP_COURSE_INFO", "");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().curActivity = host;
    }

    /** An account the server knows (registered from another family app): daily 30/10 minutes, no baby yet. */
    private static void register(String phone) {
        String user = "[{\"phone\":\"" + phone + "\",\"account_id\":\"A-" + phone + "\",\"account_sign_type\":\"md5\",\"account_sign\":\"s\","
                + "\"is_pay\":\"0\",\"setting_type\":\"0\",\"time_setting\":{\"everyday\":{\"use_time\":\"30\",\"rest_time\":\"10\"},"
                + "\"workday\":{\"use_time\":\"30\",\"rest_time\":\"10\"},\"weekend\":{\"use_time\":\"40\",\"rest_time\":\"15\"}},"
                + "\"rest_reminder\":{\"night\":{\"status\":\"1\",\"getup_time\":\"07:00\",\"sleep_time\":\"21:00\"},"
                + "\"alarm\":{\"status\":\"0\",\"brush_time\":\"08:00\",\"eat_time\":\"12:00\",\"lunch_time\":\"13:00\"},\"sitting\":{\"status\":\"0\"}}}]";
        assertTrue(AccountManage.get().updateUser(user).toBlocking().first().isSuccess());
    }

    /** The account as the server answers its check (Account/checkUser). */
    private static UserInfoBean atServer(String phone) {
        BaseRespBean<List<LoginInfoBean>> answer = AccountManage.get().checkUser(phone, "test").toBlocking().first();
        return answer.getData().get(0).userinfo.get(0);
    }

    /** The parent passes the parent check: the parent center opens. */
    private ParentCenterActivity openParentCenter() {
        com.jalnoren.plugin.parentcenter.cache.UsageDataCache.INSTANCE.setValue("guide_show_v1", "1");
        PluginManager.get().onActivityResult(ParentCenterActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        return Robolectric.buildActivity(ParentCenterActivity.class, shadowOf(App.get().getCurrentAct()).getNextStartedActivityForResult().intent).setup().get();
    }

    private static View byText(View root, Class<? extends TextView> type, String text) {
        for (TextView view : AdScenario.find(root, type)) {
            if (text.contentEquals(view.getText()) || text.contentEquals(view.getHint() == null ? "" : view.getHint())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void type(Dialog dialog, String hint, String text) {
        ((EditText) byText(dialog.getWindow().getDecorView(), EditText.class, hint)).setText(text);
    }

    private static void press(View root, String text) {
        byText(root, Button.class, text).performClick();
    }

    private static void toast(String text) throws InterruptedException {
        Waits.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String accountLine(ParentCenterActivity pc) {
        return AdScenario.find(pc.getWindow().getDecorView(), TextView.class).get(1).getText().toString();
    }

    /** Signs in on the parent center's "登录", with the code the SMS brought. */
    private static void signIn(ParentCenterActivity pc, String phone) throws InterruptedException {
        press(pc.getWindow().getDecorView(), "登录");
        Waits.until("the login dialog", () -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, "手机号", phone);
        press(login.getWindow().getDecorView(), "获取验证码");
        Waits.until("the code sent", () -> ParentCenterEndpoints.sentCode(phone) != null);
        type(login, "验证码", ParentCenterEndpoints.sentCode(phone));
        press(login.getWindow().getDecorView(), "登录");
        Waits.until("signed in", () -> !login.isShowing());
    }

    @Test
    public void aParentSignsInWithTheCodeSentToTheRegisteredPhone() throws Exception {
        register("13700000021");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "20");
        ParentCenterActivity pc = openParentCenter();
        // signed out, the parent center asks for a login: its "登录" leads to the login dialog
        Dialog required = ShadowDialog.getLatestDialog();
        assertTrue(required instanceof LoginRequiredDialog);
        press(required.getWindow().getDecorView(), "登录");
        Waits.until("the login dialog", () -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Dialog login = ShadowDialog.getLatestDialog();
        View window = login.getWindow().getDecorView();

        press(window, "获取验证码");
        toast("请输入手机号");
        type(login, "手机号", "13700000029");
        press(window, "获取验证码");
        toast("该手机号未注册");
        type(login, "手机号", "13700000021");
        press(window, "获取验证码");
        toast("验证码已发送");
        String code = ParentCenterEndpoints.sentCode("13700000021");
        type(login, "验证码", code.equals("0000") ? "0001" : "0000");
        press(window, "登录");
        toast("验证码错误");
        assertTrue(login.isShowing());
        assertFalse(AccountHelper.INSTANCE.isLogin());

        type(login, "验证码", code);
        press(window, "登录");

        Waits.until("signed in", () -> !login.isShowing());
        assertEquals("已登录: 13700000021", accountLine(pc));
        assertEquals("30", PCKeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime"));
        assertEquals("13700000021", com.jalnoren.plugins.pao.ParentCenterPao.getUserPhone());
        // the server's later check answers the same account: the login stays (the answer is awaited, so that it does
        // not sign the next test in)
        PCKeyChainUtils.INSTANCE.setKeyData("LOGIN_HAS_EXPIRED", "");
        AccountHelper.INSTANCE.checkUser();
        Waits.until("the check answered", () -> "0".equals(PCKeyChainUtils.INSTANCE.getValues("LOGIN_HAS_EXPIRED")));
        assertEquals("13700000021", atServer("13700000021").phone);
        assertTrue(AccountHelper.INSTANCE.isLogin());
    }

    @Test
    public void aSignOutShowsAtOnceAndAnotherAccountCanSignIn() throws Exception {
        register("13700000022");
        register("13700000023");
        ParentCenterActivity pc = openParentCenter();
        ShadowDialog.getLatestDialog().dismiss();
        signIn(pc, "13700000022");
        assertEquals("已登录: 13700000022", accountLine(pc));

        press(pc.getWindow().getDecorView(), "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        press(confirm.getWindow().getDecorView(), "退出登录");

        Waits.until("signed out", () -> !AccountHelper.INSTANCE.isLogin());
        assertEquals("未登录", accountLine(pc));
        signIn(pc, "13700000023");
        assertEquals("已登录: 13700000023", accountLine(pc));
    }

    @Test
    public void atTheStartASignedInParentWithoutBabyInfoFillsItInAndTheStartGoesOn() throws Exception {
        register("13700000024");
        ParentCenterActivity pc = openParentCenter();
        ShadowDialog.getLatestDialog().dismiss();
        signIn(pc, "13700000024");
        List<String> windows = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.jalnoren.utils.RxBus.get().register("StartWindowsLinksManger", String.class).subscribe(windows::add);
        // the next start, offline (no splash ad to wait for; the stand-in server is on loopback)
        shadowOf((android.net.ConnectivityManager) App.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        App.get().curActivity = main;
        AdScenario.waitFor("the baby-info window", () -> ShadowDialog.getLatestDialog() instanceof BabyInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog baby = ShadowDialog.getLatestDialog();
        type(baby, "生日 (年-月-日)", "2020-01-02");
        press(baby.getWindow().getDecorView(), "保存");
        toast("请填写宝宝昵称");
        type(baby, "宝宝昵称", "Mimi");
        byText(baby.getWindow().getDecorView(), RadioButton.class, "男孩").performClick();
        press(baby.getWindow().getDecorView(), "保存");

        Waits.until("the baby at the server", () -> atServer("13700000024").user_baby != null && !atServer("13700000024").user_baby.isEmpty());
        assertEquals("Mimi", atServer("13700000024").user_baby.get(0).name);
        assertEquals("1", atServer("13700000024").user_baby.get(0).sex);
        assertEquals("20200102", PCKeyChainUtils.INSTANCE.getValues("PCData_Birthday"));
        Waits.until("the start-up windows go on", () -> windows.contains("finish_babyinfo_window"));
        // with the baby's info given, a later start asks no more
        assertEquals("0", com.jalnoren.plugins.pao.ParentCenterPao.showUpdateBabyInfoDialog());

        // the parent center changes it: another baby, shown with what is kept
        press(pc.getWindow().getDecorView(), "宝宝信息");
        Waits.until("the baby-info dialog", () -> ShadowDialog.getLatestDialog() != baby && ShadowDialog.getLatestDialog().isShowing());
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("2020-01-02", ((EditText) byText(edit.getWindow().getDecorView(), EditText.class, "生日 (年-月-日)")).getText().toString());
        type(edit, "宝宝昵称", "Lulu");
        type(edit, "生日 (年-月-日)", "2021-03-04");
        byText(edit.getWindow().getDecorView(), RadioButton.class, "女孩").performClick();
        press(edit.getWindow().getDecorView(), "保存");
        Waits.until("the second baby at the server", () -> "Lulu".equals(atServer("13700000024").user_baby.get(0).name));
        assertEquals("2", atServer("13700000024").user_baby.get(0).sex);
        assertEquals("20210304", PCKeyChainUtils.INSTANCE.getValues("PCData_Birthday"));
    }

    @Test
    public void theParentsSettingsAreStoredForTheTimerUploadedAndTheEyeCareShown() throws Exception {
        register("13700000025");
        App.get().curActivity = Robolectric.buildActivity(Main.class).setup().get(); // the eye care covers Main
        ParentCenterActivity pc = openParentCenter();
        ShadowDialog.getLatestDialog().dismiss();
        signIn(pc, "13700000025");
        View screen = pc.getWindow().getDecorView();

        ((EditText) byText(screen, EditText.class, "休息时长 (分钟)")).setText("");
        press(screen, "保存设置");
        toast("请填写游戏时长和休息时长");
        ((EditText) byText(screen, EditText.class, "每天游戏时长 (分钟)")).setText("45");
        ((EditText) byText(screen, EditText.class, "休息时长 (分钟)")).setText("5");
        ((CheckBox) byText(screen, CheckBox.class, "护眼模式")).setChecked(true);
        byText(screen, RadioButton.class, "户外").performClick();
        press(screen, "保存设置");

        assertEquals("45", PCKeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime"));
        assertEquals("2", PCKeyChainUtils.INSTANCE.getValues("PC_EyecareModel"));
        assertEquals(View.VISIBLE, EyeCareOverlay.INSTANCE.getOverlayView().getVisibility());
        Waits.until("the upload", () -> "0".equals(PCKeyChainUtils.INSTANCE.getValues("PC_Updateinfo")));
        assertEquals("45", atServer("13700000025").time_setting.everyday.use_time);
        assertEquals("5", atServer("13700000025").time_setting.workday.rest_time);
    }

    /** The game up, offline (no splash ad to wait for; the stand-in server is on loopback). */
    private static ActivityController<Main> gameUp() {
        shadowOf((android.net.ConnectivityManager) App.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        App.get().curActivity = main.get();
        return main;
    }

    /** The game left for half a minute (the leave timer's task runs now): the stored play is uploaded. */
    private static void leave(ActivityController<Main> main) throws Exception {
        main.pause().stop();
        java.lang.reflect.Field armed = AbilityUploader.class.getDeclaredField("timerTask");
        armed.setAccessible(true);
        java.util.TimerTask task = (java.util.TimerTask) armed.get(null);
        AbilityUploader.INSTANCE.stopTimer();
        task.run();
        Waits.until("the play uploaded", () -> GameTimeRecordCache.INSTANCE.loadGameTimes().isEmpty());
    }

    /** What the server keeps of this phone's uploads in the last seven days. */
    private static List<UseLogDataBean> uploaded(String phone) {
        return ParentCenterApiHolder.getService().fetchCourseReport(phone).toBlocking().first().getData();
    }

    /** Runs of an app stored as the app records them (the family apps share the records), each of these seconds. */
    private static void played(String appKey, long... seconds) {
        Map<Long, GameTime> runs = new HashMap<>();
        for (int i = 0; i < seconds.length; i++) {
            GameTime run = new GameTime();
            run.startTime = System.currentTimeMillis() - (i + 1) * 7_200_000L;
            run.appKey = appKey;
            run.appName = appKey;
            run.addStartTime(run.startTime);
            run.addEndTime(run.startTime + seconds[i] * 1000);
            runs.put(run.startTime, run);
        }
        runs.putAll(GameTimeRecordCache.INSTANCE.loadGameTimes());
        GameTimeRecordCache.INSTANCE.saveGameTimes(runs);
    }

    private static TextView startingWith(View screen, String text) throws InterruptedException {
        Waits.until(text, () -> AdScenario.find(screen, TextView.class).stream().anyMatch(t -> t.getText().toString().startsWith(text)));
        return AdScenario.find(screen, TextView.class).stream().filter(t -> t.getText().toString().startsWith(text)).findFirst().get();
    }

    @Test
    public void aParentSigningInDuringARunGetsThatRunsPlayUploaded() throws Exception {
        register("13700000027");
        ActivityController<Main> main = gameUp();
        main.pause().stop(); // the parent center covers the game
        ParentCenterActivity pc = openParentCenter();
        ShadowDialog.getLatestDialog().dismiss();
        signIn(pc, "13700000027");
        main.restart().resume(); // back to the game, for two minutes
        GameTime run = GameTimeRecordCache.INSTANCE.getCurrentGameTime();
        run.startTimes.set(0, run.startTimes.get(0) - 120_000);

        leave(main);

        assertEquals(1, uploaded("13700000027").size());
        assertTrue(uploaded("13700000027").get(0).time >= 120);
    }

    @Test
    public void theWeeksReportAndTheMessagesAreThePhonesOwn() throws Exception {
        register("13700000026");
        register("13700000028");
        ParentCenterEndpoints.sendMail("13700000026", "本周课程已更新");
        ParentCenterEndpoints.sendMail("13700000026", "宝宝完成了一个单元");
        ActivityController<Main> main = gameUp();
        ParentCenterActivity pc = openParentCenter();
        ShadowDialog.getLatestDialog().dismiss();
        signIn(pc, "13700000026");
        Waits.until("this app's course", () -> GameTimeRecordCache.INSTANCE.getAppCourseInfo(App.get().getPackageName()) != null);
        // an hour of this app in ten runs, two minutes of a family app of another subject
        int subject = Integer.parseInt(GameTimeRecordCache.INSTANCE.getAppCourseInfo(App.get().getPackageName()).position);
        AppCourseInfoBean other = new AppCourseInfoBean();
        other.app_key = "com.x.other";
        other.position = String.valueOf(subject % 5 + 1);
        other.is_belongcourse = "1";
        GameTimeRecordCache.INSTANCE.saveAppCourseInfo(other);
        played(App.get().getPackageName(), 360, 360, 360, 360, 360, 360, 360, 360, 360, 360);
        played("com.x.other", 120);
        leave(main);
        View screen = openParentCenter().getWindow().getDecorView(); // opened again, signed in
        press(screen, "学习情况");

        String name = new String[]{"语言发展", "数学思维", "艺术培养", "生活能力", "科学认知"}[subject - 1];
        assertTrue(startingWith(screen, "本周的学习报告显示").getText().toString().contains(name + "表现突出"));
        startingWith(screen, "客服电话: 400-000-0000\n客服微信: service");
        startingWith(screen, "2 条消息");

        // another parent, whose child played a little
        press(pc.getWindow().getDecorView(), "退出登录");
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        Waits.until("signed out", () -> !AccountHelper.INSTANCE.isLogin());
        signIn(pc, "13700000028");
        main.restart().resume();
        played(App.get().getPackageName(), 120);
        leave(main);
        screen = openParentCenter().getWindow().getDecorView();
        press(screen, "学习情况");
        startingWith(screen, "宝宝在上一周的学习时间太短了");
        startingWith(screen, "0 条消息");
    }

    @Test
    public void theCourseCardAndCoursesAreThoseOfTheBabysAgeGroup() throws Exception {
        View screen = openParentCenter().getWindow().getDecorView();
        for (Object[] baby : new Object[][]{{3, "3-4岁", R.mipmap.age_card_3}, {7, "5+岁", R.mipmap.age_card_5}}) {
            java.util.Calendar birthday = java.util.Calendar.getInstance();
            birthday.add(java.util.Calendar.YEAR, -(int) baby[0]);
            birthday.add(java.util.Calendar.DAY_OF_MONTH, -10);
            PCKeyChainUtils.INSTANCE.setKeyData("PCData_Birthday", new java.text.SimpleDateFormat("yyyyMMdd").format(birthday.getTime()));
            press(screen, "学习情况");

            startingWith(screen, baby[1] + " 教育目标: 1 门课程");
            assertEquals(baby[2], shadowOf(screen.findViewById(R.id.rel_card).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void theCourseCardIsWidenedFromItsLaidOutWidth() throws Exception {
        View screen = openParentCenter().getWindow().getDecorView();
        press(screen, "学习情况");
        View card = (View) screen.findViewById(R.id.rel_card).getParent();
        AdScenario.idle(500);
        View column = (View) card.getParent();
        assertEquals(column.getWidth() - column.getPaddingLeft() - column.getPaddingRight() + 10, card.getWidth());
    }

    /** The own ads, with an ad of the infix position (the one the parent-centre button refreshes). */
    public static class OwnAds extends com.jalnoren.plugin.babybusad.PluginJalnorenAd {
        @Override
        public String getADData(String type) {
            return "3".equals(type) ? "{\"appKey\":\"com.example.learn\",\"appName\":\"Learn\",\"appLink\":\"" + System.getProperty(StubServer.SETTING)
                    + "/resource/learn.apk\",\"adID\":\"ad7\"}" : super.getADData(type);
        }
    }

    @Test
    public void openingTheParentCentersAdReportsItsStages() throws Exception {
        AdScenario.online();
        PluginManager.get().register("JalnorenAd", new OwnAds());
        int before = com.umeng.analytics.MobclickAgent.getEvents().size();
        View screen = openParentCenter().getWindow().getDecorView();

        press(screen, "推荐: Learn");

        List<com.umeng.analytics.MobclickAgent.Event> events = com.umeng.analytics.MobclickAgent.getEvents();
        // the first audited step (the download asked for), with the ad's id
        assertTrue(events.subList(before, events.size()).stream()
                .anyMatch(e -> "CD5F7EAA694DDD5067695067E9C890D9".equals(e.id) && "ad7".equals(e.label)));
    }
}
