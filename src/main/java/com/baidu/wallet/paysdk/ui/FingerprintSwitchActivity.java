package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;

/**
 * Fingerprint pay on or off. Turning it on reads the user's finger and registers the device (a user without a
 * payment password is asked to get one first, dialog 50); turning it off asks first (dialog 12). The results come
 * to the screen's handler, which shows them and the switch's state.
 */
public class FingerprintSwitchActivity extends WalletBaseActivity implements IBeanResponseCallback {
    public static final String FINGERPRINT_PARAM = "FingerprintSwitchActivity";

    View mFingerprintSwitch;
    View mFaceLayout;
    Context mActivityContext;
    boolean mHasEnrolledFingerprints;
    boolean mIsResumed;
    /** Register and unregister results both come to this one handler (under both names). */
    Handler mHandler;
    Handler handler;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityContext = this;
        setContentLayout("wallet_fingerprint");
        mFingerprintSwitch = view("wallet_fp_switch");
        mFaceLayout = view("wallet_fp_face_layout");
        stateView = (TextView) view("wallet_fp_state");
        mHandler = new FingerprintHandler(this);
        handler = mHandler;
        mFingerprintSwitch.setOnClickListener(new FingerprintToggleListener(this));
        view("wallet_fp_back").setOnClickListener(new FingerprintBackClickListener(this));
        TextView agreement = (TextView) view("wallet_fp_agreement");
        SpannableString text = new SpannableString("Fingerprint pay agreement");
        text.setSpan(new FingerprintAgreementSpan(this, "https://wallet.example/content/mywallet/h5/fingerprint_agreement.html"),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(text);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        mHasEnrolledFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(this);
        if (FidoAndroid.getInstance().isRegistered()) {
            mFingerprintSwitch.setSelected(true);
            showRegisteredState();
        } else {
            showUnregisteredState();
        }
        UserInfoBean bean = (UserInfoBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_USER_INFO, FINGERPRINT_PARAM);
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
    }

    @Override
    protected void onPause() {
        mIsResumed = false;
        super.onPause();
    }

    void showRegisteredState() {
        stateView.setText("Fingerprint pay is on");
        mFaceLayout.setVisibility(View.GONE);
        view("face_layout_divier").setVisibility(View.GONE);
    }

    void showUnregisteredState() {
        stateView.setText("Fingerprint pay is off");
        mFaceLayout.setVisibility(View.VISIBLE);
        view("face_layout_divier").setVisibility(View.VISIBLE);
    }

    @Override
    public void onBeanExecSuccess(int beanId, final Object response, String message) {
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_WAIT);
            UserInfoBean.UserInfoResponse info = (UserInfoBean.UserInfoResponse) response;
            FidoAndroid.getInstance().setHasPwd(info.hasPwd());
            if (FidoAndroid.getInstance().isRegistered() && !"1".equals(info.fingerprint)) {
                // the server no longer knows this device's fingerprint: the device follows
                FidoAndroid.getInstance().unregister(this, new FingerprintFidoCallback(this));
            }
        });
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, final String errMsg) {
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_WAIT);
            GlobalUtils.toast(this, errMsg);
        });
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 12) {
            dialog.setMessage("Turn fingerprint pay off?");
            dialog.setPositiveBtn("Turn off", new FingerprintUnregisterClickListener(this));
            dialog.setNegativeBtn("Keep it", new DismissDialogClickListener(this));
        } else if (id == 50) {
            dialog.setMessage("Fingerprint pay needs a payment password. Check again once it is set?");
            dialog.setPositiveBtn("Check again", new FingerprintUserInfoClickListener(this));
            dialog.setNegativeBtn("Cancel", new FingerprintCancelClickListener(this));
        }
    }
}
