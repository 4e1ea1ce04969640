package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fingerprint pay: registering this device's fingerprint with the wallet server (after the user's finger is read
 * once) and unregistering it. Results come as the CODE_FP_* codes.
 */
public final class FidoAndroid {
    public static final int CODE_FP_REG_OK = 0x1001;
    public static final int CODE_FP_REG_FAIL = 0x1002;
    public static final int CODE_FP_REG_CANCEL = 0x1003;
    public static final int CODE_FP_NO_NEWWORK = 0x1004;
    public static final int CODE_FP_UNREG_OK = 0x1005;
    public static final int CODE_FP_UNREG_FAIL = 0x1006;
    public static final String STAT_FP_REGISTER = "fingerprintRegister";
    public static final String STAT_FP_UNREGISTER = "fingerprintUnregister";
    private static final String PREFS = "wallet_fido";
    private static final FidoAndroid INSTANCE = new FidoAndroid();

    public enum Action { REGISTER, UNREGISTER }

    public interface FidoCallback {
        void onResult(Action action, int code);
    }

    public interface ActionListener {
        void onAction(Action action, int code);
    }

    private Context context;
    private boolean hasPwd;

    private FidoAndroid() {
    }

    public static FidoAndroid getInstance() {
        return INSTANCE;
    }

    private FidoAndroid with(Context ctx) {
        context = ctx.getApplicationContext();
        return this;
    }

    public boolean isRegistered() {
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("registered", false);
    }

    /** Whether the user has a payment password (from the last user info answer). */
    public boolean hasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public boolean hasEnrolledFingerprints(Context ctx) {
        with(ctx);
        FingerprintManager fm = FingerprintHelper.manager(ctx);
        return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
    }

    /** Reads the user's finger, then registers the device: REG_OK, REG_FAIL, NO_NEWWORK, or REG_CANCEL without a finger. */
    public void register(final Activity activity, final FidoCallback callback) {
        with(activity);
        if (!hasEnrolledFingerprints(activity)) {
            callback.onResult(Action.REGISTER, CODE_FP_REG_CANCEL);
            return;
        }
        android.os.Handler handler = new android.os.Handler(activity.getMainLooper(), msg -> {
            if (msg.what == 1 && msg.arg1 == 1) {
                FingerprintHelper.getInstance().setVerifying(false);
                send(activity, "register", Action.REGISTER, CODE_FP_REG_OK, CODE_FP_REG_FAIL, callback::onResult);
            } else if (msg.what == 2) {
                callback.onResult(Action.REGISTER, CODE_FP_REG_CANCEL);
            }
            return true;
        });
        FingerprintHelper.getInstance().startVerify(activity, handler, 1, 1, 2);
    }

    public void unregister(Activity activity, ActionListener listener) {
        with(activity);
        send(activity, "unregister", Action.UNREGISTER, CODE_FP_UNREG_OK, CODE_FP_UNREG_FAIL, listener::onAction);
    }

    private interface Result {
        void on(Action action, int code);
    }

    private void send(Context ctx, final String what, final Action action, final int ok, final int fail, final Result result) {
        Map<String, String> params = new HashMap<>();
        params.put("action", what);
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(ctx, PayBeanFactory.BEAN_ID_FIDO, "FidoAndroid"))
                .setParams(params).setResponseCallbackAnd(new IBeanResponseCallback() {
                    @Override
                    public void onBeanExecSuccess(int beanId, Object response, String message) {
                        boolean passed = response != null && ((ResultResponse) response).isPassed();
                        if (passed) {
                            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                    .putBoolean("registered", action == Action.REGISTER).apply();
                        }
                        result.on(action, passed ? ok : fail);
                    }

                    @Override
                    public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
                        result.on(action, errCode == -8 && action == Action.REGISTER ? CODE_FP_NO_NEWWORK : fail);
                    }
                }).execBean();
    }
}
