package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.account.VideoZipManager;
import com.jalnoren.plugin.parentcenter.adapter.PackageListAdapter;
import com.jalnoren.plugin.parentcenter.bean.ParentCenterBean;
import com.jalnoren.plugin.parentcenter.cache.KeyChainCache;
import com.jalnoren.plugin.parentcenter.cache.UsageDataCache;
import com.jalnoren.plugin.parentcenter.dialog.BindDialog;
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog;
import com.jalnoren.plugin.parentcenter.dialog.DeleteConfirmDialog;
import com.jalnoren.plugin.parentcenter.dialog.LoginRequiredDialog;
import com.jalnoren.plugin.parentcenter.education.DialogQueue;
import com.jalnoren.plugin.parentcenter.education.ParentCenterAnalytics;
import com.jalnoren.plugin.parentcenter.ui.activity.GuideActivity;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.util.CommonUtil;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginParentCenterTest {
    private Activity host;

    @Before
    public void setUp() {
        AccountHelper.INSTANCE.setUserInfo(null);
        DialogQueue.INSTANCE.setCurrentDialog$app(null);
        ParentCenterConstants.guideShown = true;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().curActivity = host;
    }


    private static ParentCenterActivity openParentCenter(boolean dontShowDialog) {
        ParentCenterBean pcb = new ParentCenterBean();
        pcb.setDontShowDialog(dontShowDialog);
        Intent intent = new Intent(App.get(), ParentCenterActivity.class).putExtra("pcb", pcb);
        return Robolectric.buildActivity(ParentCenterActivity.class, intent).setup().get();
    }

    @Test
    public void aPassedParentCheckOpensTheGuideFirstAndLaterTheParentCenter() {
        UsageDataCache.INSTANCE.setValue("guide_show_v1", "0");
        PluginManager.get().onActivityResult(ParentCenterActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertNotNull(first.getSerializableExtra("pcb"));

        UsageDataCache.INSTANCE.setValue("guide_show_v1", "1");
        PluginManager.get().onActivityResult(ParentCenterActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(ParentCenterActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a parent check that did not pass, or another request, opens nothing
        shadowOf(host).clearNextStartedActivities();
        PluginManager.get().onActivityResult(ParentCenterActivity.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        PluginManager.get().onActivityResult(8410, Activity.RESULT_OK, null);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void onceTheParentCenterWasOpenedItsCachesAreOnFromTheNextStart() {
        ParentCenterConstants.guideShown = false;
        CommonUtil.setShowGuide(true);
        PluginManager.get().getPlugin("ParentCenter").onCreate();
        assertFalse("never opened: nothing is kept", ParentCenterConstants.guideShown);

        openParentCenter(true);
        ParentCenterConstants.guideShown = false; // the next start
        PluginManager.get().getPlugin("ParentCenter").onCreate();
        assertTrue(ParentCenterConstants.guideShown);
    }

    @Test
    public void leavingTheGuideMarksItSeenAndOpensTheParentCenterWithoutItsDialog() {
        UsageDataCache.INSTANCE.setValue("guide_show_v1", "0");
        Intent intent = new Intent(App.get(), GuideActivity.class).putExtra("pcb", new ParentCenterBean());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals("时间控制", ((TextView) guide.findViewById(R.id.tv_title_start)).getText().toString());

        guide.findViewById(R.id.lay_close).performClick();

        assertEquals("1", UsageDataCache.INSTANCE.getValue("guide_show_v1", "0"));
        ShadowActivityResult started = new ShadowActivityResult(shadowOf(host).getNextStartedActivityForResult());
        assertEquals(8404, started.requestCode);
        assertTrue(((ParentCenterBean) started.intent.getSerializableExtra("pcb")).isDontShowDialog());
        assertTrue(guide.isFinishing());
    }

    /** Holder for the started-for-result record, to name its parts. */
    private static final class ShadowActivityResult {
        final Intent intent;
        final int requestCode;

        ShadowActivityResult(org.robolectric.shadows.ShadowActivity.IntentForResult r) {
            intent = r.intent;
            requestCode = r.requestCode;
        }
    }

    @Test
    public void signedOutTheParentCenterAsksForALoginUnlessTheGuideJustRan() {
        openParentCenter(false);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginRequiredDialog);

        ShadowDialog.getLatestDialog().dismiss();
        Dialog before = ShadowDialog.getLatestDialog();
        openParentCenter(true);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signedInTheParentCenterOffersToBindTheWeChatMiniProgram() {
        AccountHelper.INSTANCE.setUserInfo(new Gson().fromJson("{\"phone\":\"13700000003\",\"is_binding_smallprogram\":\"0\"}", UserInfoBean.class));
        try {
            ParentCenterActivity pc = openParentCenter(true);
            android.widget.Button mini = null;
            for (android.widget.Button b : AdScenario.find(pc.getWindow().getDecorView(), android.widget.Button.class)) {
                mini = "微信小程序".contentEquals(b.getText()) ? b : mini;
            }
            mini.performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof BindDialog);
        } finally {
            AccountHelper.INSTANCE.setUserInfo(null);
        }
    }

    @Test
    public void signedInWithTheBabyAlarmOnTheParentCenterDownloadsTheMissingReminderVideos() throws Exception {
        StubServer.start();
        AccountHelper.INSTANCE.setUserInfo(new Gson().fromJson("{\"phone\":\"13700000002\"}", UserInfoBean.class));
        PCKeyChainUtils.INSTANCE.setKeyData("PC_BabyAlarm", "1");
        try {
            openParentCenter(true);
            // the test device is on mobile data: the parent agrees to the download first
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue("the download is offered: " + confirm, confirm instanceof ConfirmDialog);
            for (android.widget.Button b : AdScenario.find(confirm.getWindow().getDecorView(), android.widget.Button.class)) {
                if ("继续下载".contentEquals(b.getText())) {
                    b.performClick();
                }
            }
            AdScenario.waitFor("the video addresses from the server", () -> !PCKeyChainUtils.INSTANCE.getValues("zip_address").isEmpty());
            AdScenario.waitFor("the four reminder videos on the device", () -> !VideoZipManager.INSTANCE.needsDownload());
            assertEquals("reminder video /resource/brush.mp4", new String(Files.readAllBytes(new File(VideoZipManager.INSTANCE.getBrushPath()).toPath())));
            AdScenario.waitFor("the download dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            PCKeyChainUtils.INSTANCE.setKeyData("PC_BabyAlarm", "0");
            AccountHelper.INSTANCE.setUserInfo(null);
        }
    }

    @Test
    public void unusedSubPackagesAreListedAndTheCheckedOnesDeleted() throws Exception {
        File used = new File(App.get().getFilesDir(), "sub/used");
        File open = new File(App.get().getFilesDir(), "sub/open");
        for (File dir : new File[]{used, open}) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "data.bin"))) {
                out.write(new byte[2048]);
            }
        }
        long yesterday = System.currentTimeMillis() / 1000 - 24 * 3600;
        SpUtil.putString("child_package_list", "[{\"subpkgPath\":\"" + used + "\",\"isOpen\":\"0\",\"timestamp\":\"" + yesterday + "\"},"
                + "{\"subpkgPath\":\"" + open + "\",\"isOpen\":\"1\",\"timestamp\":\"" + yesterday + "\"},"
                + "{\"subpkgPath\":\"" + used + "\",\"isOpen\":\"0\",\"timestamp\":\"0\"}]");

        ParentCenterActivity pc = openParentCenter(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pc.findViewById(R.id.recy_view);
        PackageListAdapter adapter = (PackageListAdapter) list.getAdapter();
        assertEquals(1, adapter.getPackageList().size());
        assertEquals("大小: 2.00KB 昨天使用", adapter.getPackageList().get(0).getDescribe());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.getChildAt(1)).performClick();
        assertEquals("一键清理(1个，2.00KB)", ((TextView) pc.findViewById(R.id.tv_delete)).getText().toString());
        pc.findViewById(R.id.rel_delete).performClick();
        DeleteConfirmDialog confirm = (DeleteConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.content).post(() -> { });
        ((android.widget.LinearLayout) ((android.widget.LinearLayout) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();

        Waits.until("the reply", () -> !used.exists());
        assertTrue("the open sub-package is kept", open.exists());
    }

    @Test
    public void theSubPackageCountIsReportedOnceADay() {
        SpUtil.putString("child_package_analytics_time", "0");
        SpUtil.putString("child_package_list", "[{\"timestamp\":\"1600000000\"},{\"timestamp\":\"-1\"},{\"timestamp\":\"1600000001\"}]");
        int before = MobclickAgent.getEvents().size();

        ParentCenterAnalytics.reportChildPackages();
        ParentCenterAnalytics.reportChildPackages();

        assertEquals(before + 1, MobclickAgent.getEvents().size());
        MobclickAgent.Event event = MobclickAgent.getEvents().get(before);
        assertEquals(ParentCenterAnalytics.PACKAGE_COUNT_EVENT_ID, event.id);
        assertEquals("2", event.label);
    }

    @Test
    public void aCacheFileCutShortIsStartedAgainAndTakesTheNextValues() throws Exception {
        File file = new File(SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/cache_file", KeyChainCache.pmFileName);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<keychain><VARIABLE_PARENTS_MAIL_BUBBLES>".getBytes());

        new KeyChainCache(KeyChainCache.pmFileName).setValue(KeyChainCache.parentsMailBubblesKey, "1");

        assertEquals("1", new KeyChainCache(KeyChainCache.pmFileName).getValue(KeyChainCache.parentsMailBubblesKey, "0"));
    }
}
