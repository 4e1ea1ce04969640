package com.baidu.wallet.scancode;

import android.content.Context;
import android.os.Handler;

import com.baidu.wallet.api.IScanCodeListener;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.beans.NetworkBean;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.scancode.datamodel.GetOTPKeyAndBfbIdResponse;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.wallet.scancode.storage.ScanCodeDataStore;
import com.baidu.wallet.scancode.token.TokenUtils;

/**
 * Makes the scan-to-pay code: without a saved one-time key it fetches the key and the ways to pay first; then it
 * syncs the clock with the server and generates the code from the saved key. The listener is answered on the
 * handler: 0 and the code, or the error code and "".
 */
public class ScanCodeController {
    private final Context context;
    private final Handler handler;

    public ScanCodeController(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void getPayCode(final IScanCodeListener listener) {
        if (!ScanCodeDataStore.isOtpKeyEmpty(context)) {
            generate(listener);
            return;
        }
        NetworkBean keyBean = PayBeanFactory.getInstance().getBean(context, PayBeanFactory.BEAN_ID_OTP_KEY, "ScanCode");
        keyBean.setResponseCallback(new Step(listener) {
            @Override
            public void onBeanExecSuccess(int beanId, Object response, String message) {
                ScanCodeDataStore.saveOtpKey((GetOTPKeyAndBfbIdResponse) response, context);
                NetworkBean typeBean = PayBeanFactory.getInstance().getBean(context, PayBeanFactory.BEAN_ID_PAY_TYPE_INFO, "ScanCode");
                typeBean.setResponseCallback(new Step(listener) {
                    @Override
                    public void onBeanExecSuccess(int beanId, Object response, String message) {
                        if (response != null) {
                            ScanCodeDataStore.savePayTypeInfo((GetPayTypeInfoResponse) response, context);
                        }
                        generate(listener);
                    }
                });
                typeBean.execBean();
            }
        });
        keyBean.execBean();
    }

    private void generate(final IScanCodeListener listener) {
        new Thread(() -> {
            try {
                ScanCodeDataStore.setLaterServerTime(context, TokenUtils.getTimeOffset(0));
            } catch (Exception e) {
                // keep the last offset
            }
            final String code = ScanCodeDataStore.generatePaymentCode(context);
            handler.post(() -> listener.onPayCode(code.isEmpty() ? -1 : 0, code));
        }, "wallet-paycode").start();
    }

    private abstract class Step implements IBeanResponseCallback {
        final IScanCodeListener listener;

        Step(IScanCodeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBeanExecFailure(int beanId, final int errCode, String errMsg) {
            handler.post(() -> listener.onPayCode(errCode, ""));
        }
    }
}
