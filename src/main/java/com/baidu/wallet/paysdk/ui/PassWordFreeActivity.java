package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.widget.WalletTitleBar;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;
import com.baidu.wallet.paysdk.datamodel.PassFreeInfoResponse;

/**
 * Password-free pay: on or off, and the credit (the most paid without the password). Changes are marked in the
 * title bar and saved with the payment password.
 */
public class PassWordFreeActivity extends WalletBaseActivity implements IBeanResponseCallback {
    Context context;
    String beanKey = "PassWordFreeActivity";
    View toggle;
    View saveLayout;
    View creditLayout;
    WalletTitleBar titleBar;
    int selectedIndex = -1;
    PassFreeInfoResponse passFreeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentLayout("wallet_pass_free");
        toggle = view("wallet_pass_free_toggle");
        saveLayout = view("wallet_pass_free_save_layout");
        creditLayout = view("wallet_pass_free_credits");
        titleBar = (WalletTitleBar) view("wallet_pass_free_title");
        titleBar.setTitle("Password-free pay");
        titleBar.getBack().setOnClickListener(new PassWordFreeBackClickListener(this));
        toggle.setOnClickListener(new PassWordFreeToggleClickListener(this));
        view("wallet_pass_free_save").setOnClickListener(new PassWordFreeSaveClickListener(this));
        show(false);
        PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_PASS_FREE_INFO, beanKey).setResponseCallbackOf(this);
    }

    private void show(boolean on) {
        toggle.setSelected(on);
        int visibility = on ? View.VISIBLE : View.GONE;
        saveLayout.setVisibility(visibility);
        creditLayout.setVisibility(visibility);
        view("face_layout_divier").setVisibility(visibility);
    }

    /** Shows the credits, the chosen one marked. */
    void refreshCredits() {
        LinearLayout rows = (LinearLayout) creditLayout;
        rows.removeAllViews();
        if (passFreeInfo == null || passFreeInfo.passfree_credit_map == null) {
            return;
        }
        PassWordFreeCreditClickListener listener = new PassWordFreeCreditClickListener(this);
        for (int i = 0; i < passFreeInfo.passfree_credit_map.length; i++) {
            TextView row = new TextView(this);
            row.setText(passFreeInfo.passfree_credit_map[i].credit + (i == selectedIndex ? " ✓" : ""));
            row.setTag(i);
            row.setOnClickListener(listener);
            rows.addView(row);
        }
    }

    String getStatParams(String from, String credit) {
        return from + "|" + credit;
    }

    @Override
    public void onBeanExecSuccess(final int beanId, final Object response, String message) {
        runOnUiThread(() -> {
            if (beanId == PayBeanFactory.BEAN_ID_PASS_FREE_INFO) {
                passFreeInfo = (PassFreeInfoResponse) response;
                show("1".equals(passFreeInfo.passfree_status));
                for (int i = 0; passFreeInfo.passfree_credit_map != null && i < passFreeInfo.passfree_credit_map.length; i++) {
                    if (passFreeInfo.passfree_credit_map[i].credit.equals(passFreeInfo.passfree_credit)) {
                        selectedIndex = i;
                    }
                }
                refreshCredits();
            } else {
                GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
                GlobalUtils.toast(this, ((ResultResponse) response).isPassed() ? "Saved" : ((ResultResponse) response).desc);
                titleBar.setRightImgZone2NotifyVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, final String errMsg) {
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            GlobalUtils.toast(this, errMsg);
        });
    }
}
