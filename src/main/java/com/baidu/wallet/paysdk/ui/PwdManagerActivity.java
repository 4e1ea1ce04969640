package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;

/**
 * Payment password settings: change it, reset a forgotten one, bind a card. The state shown (password set or not)
 * is reloaded after a login and after a reset; "refresh" reloads it by hand when loading failed.
 */
public class PwdManagerActivity extends WalletBaseActivity implements IBeanResponseCallback {
    Context mContext;
    boolean needRefresh;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentLayout("wallet_pwd_manager");
        stateView = (TextView) view("wallet_pwd_manager_state");
        view("wallet_pwd_manager_modify").setOnClickListener(new PwdManagerModifyClickListener(this));
        view("wallet_pwd_manager_forget").setOnClickListener(new PwdManagerForgetClickListener(this));
        view("wallet_pwd_manager_bind_card").setOnClickListener(new PwdManagerBindCardClickListener(this));
        view("wallet_pwd_manager_refresh").setOnClickListener(new PwdManagerRefreshClickListener(this));
        BaiduWallet.getInstance().login(new PwdManagerLoginListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            refresh();
        }
    }

    void refresh() {
        needRefresh = false;
        view("wallet_pwd_manager_refresh").setVisibility(View.GONE);
        UserInfoBean bean = (UserInfoBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_USER_INFO, "PwdManager");
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    public void onBeanExecSuccess(int beanId, final Object response, String message) {
        runOnUiThread(() -> stateView.setText(((UserInfoBean.UserInfoResponse) response).hasPwd()
                ? "Payment password set" : "No payment password yet"));
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, final String errMsg) {
        runOnUiThread(() -> {
            stateView.setText(errMsg);
            view("wallet_pwd_manager_refresh").setVisibility(View.VISIBLE);
        });
    }
}
