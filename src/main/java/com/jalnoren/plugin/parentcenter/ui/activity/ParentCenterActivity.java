package com.jalnoren.plugin.parentcenter.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.parentcenter.analysis.AnalysisReporter;
import com.jalnoren.plugin.shutdown.factory.OpenAppFactory;
import com.jalnoren.plugin.parentcenter.account.AccountManager;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.account.VideoZipManager;
import com.jalnoren.plugin.parentcenter.bean.ParentCenterBean;
import com.jalnoren.plugin.parentcenter.dialog.BabyInfoDialog;
import com.jalnoren.plugin.parentcenter.education.DialogQueue;
import com.jalnoren.plugin.parentcenter.education.EyeCareOverlay;
import com.jalnoren.plugin.parentcenter.ui.fragment.DownloadManagerFragment;
import com.jalnoren.plugin.parentcenter.ui.view.LearningSection;
import com.jalnoren.plugin.parentcenter.util.CommonUtil;
import com.jalnoren.plugin.parentcenter.util.MiniProgramLauncher;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.ToastUtil;

import rx.Observable;

/**
 * 描述：家长中心: opened (request code 8404) after the parent check, with a ParentCenterBean under "pcb". Shows the
 * account (with its WeChat mini-program when signed in), the baby's info, the parent's settings, the learning lists
 * (report, course card, contacts, messages), its ad and the sub-package manager; without a login it asks for one, unless the bean says not to; signed in, it
 * offers the download of the reminder videos that the switched-on reminders need and the device lacks.
 */
public class ParentCenterActivity extends Activity {
    public static final int REQUEST_CODE = 8404;

    private ParentCenterBean pcb;
    private TextView accountView;
    private Button accountButton;
    private Button miniProgramButton;
    private Observable<Boolean> loginEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParentCenterConstants.guideShown = true;
        CommonUtil.setShowGuide(false); // kept across starts (PluginParentCenter.onCreate)
        // the analytics "parent" module records the user fields set while the center is open
        Aiolos.getInstance().registerModule("parent");
        Object extra = getIntent().getSerializableExtra("pcb");
        pcb = extra instanceof ParentCenterBean ? (ParentCenterBean) extra : new ParentCenterBean();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("家长中心");
        title.setTextSize(22);
        root.addView(title);
        accountView = new TextView(this);
        root.addView(accountView);
        accountButton = new Button(this);
        accountButton.setOnClickListener(v -> {
            if (AccountManager.INSTANCE.isLoggedIn()) {
                AccountManager.INSTANCE.showLogoutDialog(this, null);
            } else {
                AccountManager.INSTANCE.showLoginDialog(this, null);
            }
        });
        root.addView(accountButton);
        // the account's WeChat mini-program (its launch is counted under "myAccount"): bind it or open it
        miniProgramButton = new Button(this);
        miniProgramButton.setText("微信小程序");
        miniProgramButton.setOnClickListener(v -> MiniProgramLauncher.Actions.showBindDialog(this));
        root.addView(miniProgramButton);
        Button babyButton = new Button(this);
        babyButton.setText("宝宝信息");
        babyButton.setOnClickListener(v -> DialogQueue.INSTANCE.enqueue(new BabyInfoDialog(this), null));
        root.addView(babyButton);
        addSettings(root);
        // the learning lists are built and fetched when the parent asks for them
        LinearLayout learning = new LinearLayout(this);
        learning.setOrientation(LinearLayout.VERTICAL);
        Button learningButton = new Button(this);
        learningButton.setText("学习情况");
        learningButton.setOnClickListener(v -> {
            learning.removeAllViews();
            new LearningSection(this, learning).load();
        });
        root.addView(learningButton);
        root.addView(learning);
        addAd(root);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPx(this, 320)));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        // a sign-in or sign-out (also one that ends while the screen is open) shows at once
        loginEvents = RxBus.get().register("LOGIN", Boolean.class);
        loginEvents.subscribe(signedIn -> showAccount());

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(container.getId(), DownloadManagerFragment.Companion.newInstance())
                    .commit();
        }
        if (!pcb.isDontShowDialog()) {
            AccountManager.INSTANCE.checkLogin(this);
        }
        // the baby alarm and sitting tip play the reminder videos: offer their download when they are missing
        if (VideoZipManager.INSTANCE.shouldShowDownloadPrompt()) {
            VideoZipManager.INSTANCE.showTipDialog(this, null);
        }
    }

    /**
     * The parent center's ad (the own ad of the infix position, which the parent-centre button refreshes): opening
     * it sends its stage events (AnalysisReporter) as the app is fetched.
     */
    private void addAd(LinearLayout root) {
        ADMediaBean ad;
        try {
            ad = new Gson().fromJson(BBAdSystemPao.getADData("3"), ADMediaBean.class);
        } catch (Exception e) {
            ad = null;
        }
        if (ad == null || TextUtils.isEmpty(ad.getAppKey())) {
            return;
        }
        OpenAppBean bean = OpenAppFactory.createOpenAppBean(ad);
        bean.analysisBeanList = AnalysisReporter.buildAuditedAdBeans(bean);
        Button adButton = new Button(this);
        adButton.setText("推荐: " + ad.getAppName());
        adButton.setOnClickListener(v -> MarketUtil.openRecommendApp(bean));
        root.addView(adButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAccount();
    }

    private void showAccount() {
        if (AccountManager.INSTANCE.isLoggedIn()) {
            accountView.setText("已登录: " + AccountManager.INSTANCE.getUserInfo().getPhone());
            accountButton.setText("退出登录");
            miniProgramButton.setVisibility(View.VISIBLE);
        } else {
            accountView.setText("未登录");
            accountButton.setText("登录");
            miniProgramButton.setVisibility(View.GONE);
        }
    }

    /**
     * 家长设置: the play time a day, the rest time, the night rest and the eye care, as the PC_* keys hold them for
     * the timer and the eye-care overlay. Saving writes the keys, marks them for upload (PC_Updateinfo "1"), uploads
     * them for a signed-in parent and redraws the overlay.
     */
    private void addSettings(LinearLayout root) {
        TextView title = new TextView(this);
        title.setText("家长设置");
        root.addView(title);
        EditText useTime = settingField(root, "每天游戏时长 (分钟)", "PC_Daily_UseTime", "20", InputType.TYPE_CLASS_NUMBER);
        EditText restTime = settingField(root, "休息时长 (分钟)", "PC_Daily_RestTime", "3", InputType.TYPE_CLASS_NUMBER);
        CheckBox nightRest = settingSwitch(root, "夜间休息", "PC_NightRest", "1");
        EditText sleepTime = settingField(root, "入睡时间 (时:分)", "PC_SleepTime", "23:00", InputType.TYPE_CLASS_DATETIME);
        EditText wakeTime = settingField(root, "起床时间 (时:分)", "PC_WakeTime", "07:00", InputType.TYPE_CLASS_DATETIME);
        CheckBox eyeCare = settingSwitch(root, "护眼模式", "PC_Eyecarerest", "0");
        RadioGroup eyeCareModel = new RadioGroup(this);
        eyeCareModel.setOrientation(RadioGroup.HORIZONTAL);
        String[] models = {"推荐", "户外", "睡前"}; // the PC_EyecareModel values 1..3
        for (String name : models) {
            RadioButton model = new RadioButton(this);
            model.setText(name);
            model.setId(View.generateViewId());
            eyeCareModel.addView(model);
        }
        int model = IntegerUtil.str2Int(PCKeyChainUtils.INSTANCE.getValues("PC_EyecareModel", "1"), 1);
        eyeCareModel.check(eyeCareModel.getChildAt(model >= 1 && model <= 3 ? model - 1 : 0).getId());
        root.addView(eyeCareModel);
        Button save = new Button(this);
        save.setText("保存设置");
        save.setOnClickListener(v -> {
            String use = useTime.getText().toString().trim();
            String rest = restTime.getText().toString().trim();
            String sleep = sleepTime.getText().toString().trim();
            String wake = wakeTime.getText().toString().trim();
            if (IntegerUtil.str2Int(use, 0) <= 0 || IntegerUtil.str2Int(rest, 0) <= 0) {
                ToastUtil.showToastShort("请填写游戏时长和休息时长");
                return;
            }
            if (!sleep.matches("([01]\\d|2[0-3]):[0-5]\\d") || !wake.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                ToastUtil.showToastShort("请填写入睡和起床时间，如 21:00");
                return;
            }
            // one time for every day: the timer reads the daily keys
            PCKeyChainUtils.INSTANCE.setKeyData("PC_TimeSetting", "0");
            PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", use);
            PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_RestTime", rest);
            PCKeyChainUtils.INSTANCE.setKeyData("PC_NightRest", nightRest.isChecked() ? "1" : "0");
            PCKeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", sleep);
            PCKeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", wake);
            PCKeyChainUtils.INSTANCE.setKeyData("PC_Eyecarerest", eyeCare.isChecked() ? "1" : "0");
            PCKeyChainUtils.INSTANCE.setKeyData("PC_EyecareModel", String.valueOf(
                    eyeCareModel.indexOfChild(eyeCareModel.findViewById(eyeCareModel.getCheckedRadioButtonId())) + 1));
            PCKeyChainUtils.INSTANCE.setKeyData("PC_Updateinfo", "1");
            AccountManager.INSTANCE.refreshUserInfo();
            EyeCareOverlay.INSTANCE.updateOverlay();
            ToastUtil.showToastShort("设置已保存");
        });
        root.addView(save);
    }

    private EditText settingField(LinearLayout root, String hint, String key, String def, int inputType) {
        TextView label = new TextView(this);
        label.setText(hint);
        root.addView(label);
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setText(PCKeyChainUtils.INSTANCE.getValues(key, def));
        root.addView(field);
        return field;
    }

    private CheckBox settingSwitch(LinearLayout root, String text, String key, String def) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked("1".equals(PCKeyChainUtils.INSTANCE.getValues(key, def)));
        root.addView(box);
        return box;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("LOGIN", loginEvents);
        Aiolos.getInstance().closeModule("parent");
    }

    public ParentCenterBean getParentCenterBean() {
        return pcb;
    }
}
