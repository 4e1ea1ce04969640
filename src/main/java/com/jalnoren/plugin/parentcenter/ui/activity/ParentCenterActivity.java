package com.jalnoren.plugin.parentcenter.ui.activity;

import android.os.Bundle;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.plugin.parentcenter.account.AccountManager2;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.account.VideoZipManager;
import com.jalnoren.plugin.parentcenter.bean.ParentCenterBean;
import com.jalnoren.plugin.parentcenter.ui.fragment.DownloadManagerFragment;
import com.jalnoren.plugin.parentcenter.util.CommonUtil;
import com.jalnoren.plugin.parentcenter.util.MiniProgramLauncher;

/**
 * 描述：家长中心: opened (request code 8404) after the parent check, with a ParentCenterBean under "pcb". Shows the
 * account (with its WeChat mini-program when signed in) and the sub-package manager; without a login it asks for one, unless the bean says not to; signed in, it
 * offers the download of the reminder videos that the switched-on reminders need and the device lacks.
 */
public class ParentCenterActivity extends Activity {
    public static final int REQUEST_CODE = 8404;

    private ParentCenterBean pcb;
    private TextView accountView;
    private Button accountButton;
    private Button miniProgramButton;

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
            if (AccountManager2.INSTANCE.isLoggedIn()) {
                AccountManager2.INSTANCE.showLogoutDialog(this, null);
            } else {
                AccountManager2.INSTANCE.showLoginDialog(this, null);
            }
        });
        root.addView(accountButton);
        // the account's WeChat mini-program (its launch is counted under "myAccount"): bind it or open it
        miniProgramButton = new Button(this);
        miniProgramButton.setText("微信小程序");
        miniProgramButton.setOnClickListener(v -> MiniProgramLauncher.Actions.showBindDialog(this));
        root.addView(miniProgramButton);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(container.getId(), DownloadManagerFragment.Companion.newInstance())
                    .commit();
        }
        if (!pcb.isDontShowDialog()) {
            AccountManager2.INSTANCE.checkLogin(this);
        }
        // the baby alarm and sitting tip play the reminder videos: offer their download when they are missing
        if (VideoZipManager.INSTANCE.shouldShowDownloadPrompt()) {
            VideoZipManager.INSTANCE.showTipDialog(this, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAccount();
    }

    private void showAccount() {
        if (AccountManager2.INSTANCE.isLoggedIn()) {
            accountView.setText("已登录: " + AccountManager2.INSTANCE.getUserInfo().getPhone());
            accountButton.setText("退出登录");
            miniProgramButton.setVisibility(View.VISIBLE);
        } else {
            accountView.setText("未登录");
            accountButton.setText("登录");
            miniProgramButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aiolos.getInstance().closeModule("parent");
    }

    public ParentCenterBean getParentCenterBean() {
        return pcb;
    }
}
