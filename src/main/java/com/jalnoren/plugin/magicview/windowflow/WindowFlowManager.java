/*
 * Runs the startup window sequence: the update check, then the baby-info check, then the welcome
 * campaign, then a return to the home page. Each step either opens its window and stops, or moves
 * straight to the next step. A window that finishes posts a code on the RxBus START_WINDOWS_EVENT
 * channel, and EventSubscriber maps that code to the next step on the main thread. The constructor
 * subscribes before calling checkUpdate, and unregisterEvents releases the subscription.
 */
package com.jalnoren.plugin.magicview.windowflow;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.campaign.store.CampaignManager;
import com.jalnoren.plugin.magicview.campaign.welcomeInterstitial.WelcomeInterstitialActivity;
import com.jalnoren.plugin.magicview.common.MagicViewState;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description：窗口逻辑控制
 */

public class WindowFlowManager {

    /**
     * This is the RxBus channel that the windows use to report that they have finished.
     */
    public static final String START_WINDOWS_EVENT = "StartWindowsLinksManger";

    /**
     * These codes are compared with equals, so a window must post exactly one of these strings to
     * advance the flow.
     */
    public static final String FINISH_UPDATE_EVENT = "finish_updata_window";
    public static final String FINISH_BABYINFO_EVENT = "finish_babyinfo_window";
    public static final String FINISH_CAMPAIGN_EVENT = "finish_campaign_window";

    private PluginMagicView plugin;

    /**
     * The same Observable is kept so that unregisterEvents can pass it back to RxBus.
     */
    private Observable<String> eventStream;

    public WindowFlowManager(PluginMagicView plugin) {
        this.plugin = plugin;
        // Subscribing first means a finish code posted while checkUpdate runs still has a
        // listener.
        registerEvents();

        checkUpdate();
    }

    private void registerEvents() {
        eventStream = RxBus.get().register(START_WINDOWS_EVENT, String.class);
        // Delivery is moved to the main thread because the steps start activities.
        eventStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber());
    }

    public void unregisterEvents() {
        if (eventStream != null) {
            RxBus.get().unregister(START_WINDOWS_EVENT, eventStream);
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        //需要更新
        if (JalnorenUpdatePao.INSTANCE.isUpdate()) {
            // The flow pauses here and resumes only when FINISH_UPDATE_EVENT arrives.
            JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        } else {
            //不需要更新，检查是否需要完善信息
            checkBabyInfo();
        }
    }

    /**
     * 检查完善信息
     */
    public void checkBabyInfo() {
        // "1".equals also treats null as "no dialog". When the result is "1", the flow waits for
        // FINISH_BABYINFO_EVENT instead.
        if (!"1".equals(ParentCenterPao.showUpdateBabyInfoDialog())) {
            //不需要完善信息
            checkCampaign();
        }
    }


    /**
     * 检查欢迎页活动
     */
    public void checkCampaign() {
        // With no campaign of type "1", the flow ends at the home page.
        if (CampaignManager.getInstance().getCampaignByType("1") == null) {
            plugin.goBackToHomePage();
            //没有活动
            return;
        }

        if (!MagicViewState.isWelcomeAllowed()) {
            plugin.goBackToHomePage();
            //不满足显示条件
            return;
        }

        //启动欢迎插屏页面
        try {
            // Any exception while building or starting the intent, including a null current
            // activity, sends the user home so the flow does not stall.
            Intent intent = new Intent(App.get().getCurrentAct(), WelcomeInterstitialActivity.class);

            App.get().getCurrentAct().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            plugin.goBackToHomePage();
        }
    }

    private class EventSubscriber implements Action1<String> {
        @Override
        public void call(String s) {
            onEvent(s);
        }

        /**
         * Codes that match none of the three constants are ignored.
         */
        public void onEvent(String code) {
            if (FINISH_UPDATE_EVENT.equals(code)) {
                checkBabyInfo();
            } else if (FINISH_BABYINFO_EVENT.equals(code)) {
                checkCampaign();
            } else if (FINISH_CAMPAIGN_EVENT.equals(code)) {
                plugin.goBackToHomePage();
            }
        }
    }
}
