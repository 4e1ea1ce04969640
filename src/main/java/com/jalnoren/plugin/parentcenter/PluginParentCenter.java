package com.jalnoren.plugin.parentcenter;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.account.bean.BabyInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.account.AccountManager;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.account.UserStateCache;
import com.jalnoren.plugin.parentcenter.bean.ParentCenterBean;
import com.jalnoren.plugin.parentcenter.cache.GameTimeCache;
import com.jalnoren.plugin.parentcenter.cache.UsageDataCache;
import com.jalnoren.plugin.parentcenter.dialog.BabyInfoDialog;
import com.jalnoren.plugin.parentcenter.education.AbilityUploader;
import com.jalnoren.plugin.parentcenter.education.DialogQueue;
import com.jalnoren.plugin.parentcenter.education.EyeCareOverlay;
import com.jalnoren.plugin.parentcenter.education.ParentCenterAnalytics;
import com.jalnoren.plugin.parentcenter.ui.activity.GuideActivity;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.util.CommonUtil;
import com.jalnoren.plugins.interfaces.IParentCenter;
import com.jalnoren.utils.RxBus;

/**
 * 家长中心插件（"ParentCenter"）: at the start it loads the account, reports the sub-packages of the day and, when
 * signed in (then, or at a sign-in during the run), starts the learning record of this run (fetching the app's course); in the foreground it tracks play (learning records, play-time totals) and the eye-care overlay, in the background it
 * closes the play session and (signed in) uploads the ability data: at once through UpdateAbilityService when the game is
 * closing, else after 30 s in the background (a return before that cancels it). When the parent check of request code 8404 passes, it
 * opens the parent center, through its guide the first time.
 */
public class PluginParentCenter extends BasePlugin implements IParentCenter {
    /** The start-up windows' event and the end of the baby-info window (magic view's WindowFlowManager). */
    private static final String START_WINDOWS_EVENT = "StartWindowsLinksManger";
    private static final String FINISH_BABYINFO_EVENT = "finish_babyinfo_window";
    /** Whether this run's learning record has started. */
    private boolean learningStarted;

    @Override
    public void onCreate() {
        // once the parent center has been opened (its guide passed), its caches keep the records from the start
        if (!CommonUtil.getShowGuide()) {
            ParentCenterConstants.guideShown = true;
        }
        AccountManager.INSTANCE.initAccount();
        ParentCenterAnalytics.reportChildPackages();
        // learning is tracked for a signed-in parent only (the records are uploaded to the account): signed in at
        // the start, or from a sign-in during the run
        if (AccountManager.INSTANCE.isLoggedIn()) {
            startLearning();
        }
        RxBus.get().register("LOGIN", Boolean.class).subscribe(signedIn -> {
            if (signedIn) {
                startLearning();
            }
        });
    }

    /** Starts this run's learning record once (a LOGIN event also comes with each later save of the account). */
    private void startLearning() {
        if (!learningStarted) {
            learningStarted = true;
            AbilityUploader.INSTANCE.reportAppLaunch();
        }
    }

    @Override
    public void onForeground() {
        // back before the leave timer fired: the same run goes on
        AbilityUploader.INSTANCE.stopTimer();
        GameTimeCache.INSTANCE.startTiming();
        AbilityUploader.INSTANCE.refreshAbility();
        EyeCareOverlay.INSTANCE.updateOverlay();
    }

    @Override
    public void onBackground() {
        EyeCareOverlay.INSTANCE.cancelRefresh();
        GameTimeCache.INSTANCE.stopTiming();
        if (AccountManager.INSTANCE.isLoggedIn()) {
            AbilityUploader.INSTANCE.saveCurrentGameTime();
            Activity main = App.get().mainActivity;
            if (main != null && main.isFinishing()) {
                // closing the game: the upload goes through UpdateAbilityService, which outlives the screen
                AbilityUploader.INSTANCE.reportAppExit(true);
            } else {
                // 30 s in the background count as leaving (RefreshTask reports the exit and uploads)
                AbilityUploader.INSTANCE.startTimer();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ParentCenterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showParentCenter();
        }
    }

    /**
     * Opens the parent center from the current activity (its result comes back with request code 8404), through
     * the guide while the guide has not been seen.
     */
    public void showParentCenter() {
        Activity current = App.get().getCurrentAct();
        if (current == null) {
            return;
        }
        ParentCenterConstants.guideShown = true;
        ParentCenterBean pcb = new ParentCenterBean();
        boolean guideSeen = "1".equals(UsageDataCache.INSTANCE.getValue("guide_show_v1", "0"));
        Intent intent = new Intent(current, guideSeen ? ParentCenterActivity.class : GuideActivity.class);
        intent.putExtra("pcb", pcb);
        if (guideSeen) {
            current.startActivityForResult(intent, ParentCenterActivity.REQUEST_CODE);
        } else {
            current.startActivity(intent);
        }
    }

    @Override
    public boolean isLogin() {
        return AccountManager.INSTANCE.isLoggedIn();
    }

    @Override
    public String getUserPhone() {
        return AccountHelper.INSTANCE.getUserPhone();
    }

    /** Told after the account was removed: the parent center's per-user flags start over. */
    @Override
    public void logout() {
        UserStateCache.INSTANCE.resetFlags();
    }

    /**
     * The start-up window for the baby's info: shown once a run to a signed-in parent whose baby has no birthday yet
     * ("1"); its end lets the start-up windows go on. Otherwise "0".
     */
    @Override
    public String showUpdateBabyInfoDialog() {
        BabyInfoBean baby = AccountManager.INSTANCE.getBabyInfo();
        Activity current = App.get().getCurrentAct();
        if (!isLogin() || (baby != null && baby.birthday > 0) || UserStateCache.INSTANCE.getAgeDialogShown() || current == null) {
            return "0";
        }
        UserStateCache.INSTANCE.setAgeDialogShown(true);
        DialogQueue.INSTANCE.enqueue(new BabyInfoDialog(current),
                dialog -> RxBus.get().post(START_WINDOWS_EVENT, FINISH_BABYINFO_EVENT));
        return "1";
    }
}
