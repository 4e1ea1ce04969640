/*
 * Confirms fingerprint removal from dialog 12. It logs the unregister statistic, closes the
 * dialog, hides the face row and its divider, and starts unregistering.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintUnregisterClickListener implements View.OnClickListener {
    final FingerprintSwitchActivity activity;

    FingerprintUnregisterClickListener(FingerprintSwitchActivity fingerprintSwitchActivity) {
        this.activity = fingerprintSwitchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PayStatisticsUtil.onEvent(this.activity.getActivity(), FidoAndroid.STAT_FP_UNREGISTER, "");
        GlobalUtils.safeDismissDialog(this.activity, 12);
        this.activity.mFaceLayout.setVisibility(View.GONE);
        this.activity.findViewById(ResUtils.id(this.activity.mActivityContext, "face_layout_divier")).setVisibility(View.GONE);
        // The unregister result is delivered to an AuthorizeFidoCallback built with this listener.
        FidoAndroid.getInstance().unregister(this.activity, new AuthorizeFidoCallback(this));
    }
}
