package com.baidu.wallet.paysdk.sms;

/**
 * Contract a view implements so an SMS controller can drive the code input screen, countdown and
 * keyboard.
 */
public interface SmsView {
    void clearSmsEditText();

    void doStartCountDown();

    void doStopCountDown();

    void initSMSActivityView(String str, String str2, String str3, String str4, int i, int i2, boolean z);

    void registerSMS(String str);

    void upDateSafeKeyBoradView(String str, String str2);

    void updateButtonTip(String str);

    void updatePhoneNum(String str);
}
