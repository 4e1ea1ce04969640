/*
 * Password-set callback for the password-pay screen. On success it hides the set-password view and
 * reports that setting finished, clears the tasks above the activity, shows a success toast and
 * caches the pending password request under its request id. A failure does nothing.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

public class PwdPaySetPwdListener implements PasswordController.IPwdListener{
    final PwdPayActivity activity;

    PwdPaySetPwdListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
    }

    @Override
    public void onSucceed(String pwdSign) {
        // onPwdSetFinished runs only when setPwdView exists; if the view is null, the clearing,
        // toast and caching steps still run.
        if (activity.setPwdView != null) {
            activity.setPwdView.setVisibility(View.GONE);
            activity.onPwdSetFinished();
        }
        PwdPayActivity.clearTasksTopOf(activity);
        GlobalUtils.toast(activity.mContext,ResUtils.getString(activity.mContext, "ebpay_set_pwd_success"));
        if (activity.mPwdRequest != null) {
            BeanRequestCache.getInstance().addBeanRequestToCache(activity.mPwdRequest.getRequestId(), activity.mPwdRequest);
        }
    }
}
