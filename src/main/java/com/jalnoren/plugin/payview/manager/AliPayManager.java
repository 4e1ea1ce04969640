/*
 * Runs an Alipay payment on a background thread and reports the outcome to a PayResultListener on
 * the handler's thread. pay calls PayTask.payV2 off the calling thread and posts the result map to
 * the handler. The handler maps result status 9000 to onSuccess and every other status to
 * onFailure. cancelRequest cancels the stored order call when one is held.
 */
package com.jalnoren.plugin.payview.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.payview.bean.AliOrderInfoBean;
import com.jalnoren.plugin.payview.bean.PayResult;
import com.jalnoren.plugin.payview.listener.PayResultListener;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;

public class AliPayManager {

    private static final int SUCCESS_CODE = 1;

    private Call<BaseNetBean<AliOrderInfoBean>> orderCall;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("Test","handleMessage");
            switch (msg.what) {
                case SUCCESS_CODE: {
                    // msg.obj is the Map returned by payV2 in pay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //成功
                        callback.onSuccess();
                    } else {
                        // Any status other than 9000, including null, is passed to onFailure as
                        // the raw status string.
                        callback.onFailure(resultStatus);
                    }
                    break;
                }
            }
        };
    };

    private PayResultListener callback;

    public AliPayManager(PayResultListener callback) {
        this.callback = callback;
    }

    public void cancelRequest() {
        // Does nothing while no order call is held.
        if (orderCall != null) {
            orderCall.cancel();
        }
    }

    /**
     * 支付的方法
     */
    public void pay(final Activity activity, final String orderInfo) {
        // Null or empty order info stops here with a toast, and the listener is not called.
        if (TextUtils.isEmpty(orderInfo)) {
            LogUtil.t("orderinfo error");
            ToastUtil.toastShort("服务器异常");
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment finishes, which is why it runs on its own thread;
                // true asks the SDK to show its loading UI.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SUCCESS_CODE;
                msg.obj = result;
                // Hands the result to the handler's thread so the listener can touch UI.
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付，结果通过handler返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void reportEvent(String value) {
        UmengAnalytics.get().sendEvent("523D3D653EA86FD6A542E26AC53C96F4", value);
    }
}
