package com.baidu.wallet.paysdk.sms;

/**
 * Drives an SMS code screen (SmsView) for one kind of check: fills the screen, starts and stops the resend
 * countdown. The kinds differ in their title, tip and code length (SmsViewFactory picks one by type).
 */
public abstract class SmsController {
    public static final int COUNT_DOWN_SECONDS = 60;

    protected SmsView mSmsView;

    public void setSmsView(SmsView view) {
        this.mSmsView = view;
    }

    protected abstract String getTitle();

    protected abstract String getTip();

    protected int getCodeLength() {
        return 6;
    }

    /** Fills the screen for the given phone number and sends the first code. */
    public void initSmsView(String phoneNumber) {
        mSmsView.initSMSActivityView(getTitle(), getTip(), "Send again", phoneNumber, getCodeLength(), COUNT_DOWN_SECONDS, true);
        mSmsView.updatePhoneNum(phoneNumber);
        onSendSms();
    }

    /** A code was asked for: clear the input and start the countdown. */
    public void onSendSms() {
        mSmsView.clearSmsEditText();
        mSmsView.doStartCountDown();
    }

    /** The countdown ran out: the code may be sent again. */
    public void onCountDownFinished() {
        mSmsView.doStopCountDown();
        mSmsView.updateButtonTip("Send again");
    }
}
