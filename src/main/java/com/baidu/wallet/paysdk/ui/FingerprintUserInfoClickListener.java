/*
 * Closes dialog 50 and starts a user-info request for the fingerprint switch screen, then shows a
 * dialog with ID -1 and an empty message while the request is pending.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;

public class FingerprintUserInfoClickListener implements View.OnClickListener {
    final FingerprintSwitchActivity activity;

    FingerprintUserInfoClickListener(FingerprintSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 50);
        // The bean comes from the shared factory keyed by FINGERPRINT_PARAM; the activity is its
        // response callback, so the result arrives there.
        UserInfoBean infoBean = (UserInfoBean) PayBeanFactory.getInstance().getBean(this.activity.getActivity(), PayBeanFactory.BEAN_ID_USER_INFO, FingerprintSwitchActivity.FINGERPRINT_PARAM);
        infoBean.setResponseCallback(this.activity);
        infoBean.execBean();
        GlobalUtils.safeShowDialog(this.activity, -1, "");
    }
}
