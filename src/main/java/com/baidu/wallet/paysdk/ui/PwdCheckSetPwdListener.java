/*
 * Password-set callback for the password check screen. On success it caches the pending password
 * request under its own request id, clears the tasks above the activity, shows a success toast,
 * hides the error text and sets pwdSetSuccess. A failure does nothing.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

public class PwdCheckSetPwdListener implements PasswordController.IPwdListener{
    final PwdCheckActivity activity;

    PwdCheckSetPwdListener(PwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
    }

    @Override
    public void onSucceed(String pwdSign) {
        // A null request only skips the caching step; the rest of the success path still runs.
        if (activity.mPwdRequest != null) {
            BeanRequestCache.getInstance().addBeanRequestToCache(activity.mPwdRequest.getRequestId(), activity.mPwdRequest);
        }
        PwdCheckActivity.clearTasksTopOf(activity);
        GlobalUtils.toast(activity.getActivity(),ResUtils.getString(activity.getActivity(), "ebpay_set_pwd_success"));
        activity.hideErrorMsg();
        activity.pwdSetSuccess = true;
    }
}
