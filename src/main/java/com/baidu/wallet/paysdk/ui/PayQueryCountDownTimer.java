/*
 * Countdown that starts the payment activity's query request only while queryStarted is false,
 * setting the flag as it does. Each tick and the finish store the remaining time in remainMillis,
 * and the shared flag keeps later calls from sending the query again.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.CountDownTimer;

import com.baidu.wallet.core.utils.LogUtil;

public class PayQueryCountDownTimer extends CountDownTimer {
    final PayBaseActivity activity;

    PayQueryCountDownTimer(PayBaseActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        ((PayBaseActivity) this.activity).remainMillis = 0;
        // On finish remainMillis is 0; if a tick already started the query, nothing more is sent.
        if (((PayBaseActivity) this.activity).queryStarted) {
            LogUtil.logd("######. onFinish. query return = " + System.currentTimeMillis());
            return;
        }
        ((PayBaseActivity) this.activity).queryStarted = true;
        this.activity.queryBean.setResponseCallback(this.activity);
        this.activity.queryBean.execBean();
        LogUtil.logd("######. onTick. query = " + System.currentTimeMillis());
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        ((PayBaseActivity) this.activity).remainMillis = millisUntilFinished;
        if (((PayBaseActivity) this.activity).queryStarted) {
            LogUtil.logd("######. onTick. query return = " + System.currentTimeMillis());
            return;
        }
        LogUtil.logd("######. onTick. query = " + System.currentTimeMillis() + " , remain millis = " + millisUntilFinished);
        ((PayBaseActivity) this.activity).queryStarted = true;
        this.activity.queryBean.setResponseCallback(this.activity);
        this.activity.queryBean.execBean();
    }
}
