/*
 * Handles taps on the fingerprint switch. When the switch is on, it asks for confirmation through
 * dialog 12; when it is off, it starts registration once a password is known to exist.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintToggleListener implements View.OnClickListener {
    final FingerprintSwitchActivity activity;

    FingerprintToggleListener(FingerprintSwitchActivity fingerprintSwitchActivity) {
        this.activity = fingerprintSwitchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When the switch is on, a tap opens dialog 12, whose buttons either dismiss it or
        // unregister. The switch itself stays selected.
        if (this.activity.mFingerprintSwitch.isSelected()) {
            this.activity.mFingerprintSwitch.setSelected(true);
            this.activity.showDialog(12);
            return;
        }
        PayStatisticsUtil.onEvent(this.activity.getActivity(), FidoAndroid.STAT_FP_REGISTER, "");
        this.activity.mFingerprintSwitch.setSelected(false);
        this.activity.mFaceLayout.setVisibility(View.GONE);
        this.activity.findViewById(ResUtils.id(this.activity.mActivityContext, "face_layout_divier")).setVisibility(View.GONE);
        // Without a password, dialog 50 is shown and registration is not attempted.
        if (!FidoAndroid.getInstance().hasPwd()) {
            GlobalUtils.safeShowDialog(this.activity, 50, "");
            return;
        }
        // This must be stored before register is called, because FingerprintRegisterResultCallback
        // reads it to decide how a cancel is reported.
        this.activity.mHasEnrolledFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(this.activity.getActivity());
        FidoAndroid.getInstance().register(this.activity, new FingerprintRegisterResultCallback(this));
    }
}
