package com.baidu.wallet.paysdk;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.core.beans.BeanRequestCache;

/**
 * Holds the caller's callback of the pay in progress and answers it once: paid, not paid, or cancelled.
 */
public final class PayCallBackManager {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_PAYING = 1;
    public static final int PAY_NOT_PAID = 2;

    private static PayCallBack payCallBack;
    private static Runnable onPayEnd;

    private PayCallBackManager() {
    }

    public static synchronized void setPayCallBack(PayCallBack callback) {
        payCallBack = callback;
    }

    /** What closes the pay screens once the pay has ended. */
    public static synchronized void setOnPayEnd(Runnable closer) {
        onPayEnd = closer;
    }

    /** Answers the caller (once), ends the pay and closes its screens. */
    public static synchronized void callBackClientPayResult(int stateCode, String desc) {
        BeanRequestCache.getInstance().setPaying(false);
        PayCallBack callback = payCallBack;
        payCallBack = null;
        Runnable closer = onPayEnd;
        onPayEnd = null;
        if (callback != null) {
            callback.onPayResult(stateCode, desc == null ? "" : desc);
        }
        if (closer != null) {
            closer.run();
        }
    }

    /** The user gave the pay up. */
    public static void callBackClientCancel() {
        callBackClientPayResult(PAY_NOT_PAID, "cancel");
    }
}
