/*
 * Callbacks a view implements for the SMS code screen: clearing the code input, starting and
 * stopping the countdown, initialising the screen, and updating the button text, phone number and
 * secure keyboard.
 */
package com.baidu.wallet.paysdk.sms;

public interface SmsView {
    void clearSmsEditText();

    void doStartCountDown();

    void doStopCountDown();

    void initSMSActivityView(String title, String tip, String buttonTip, String phone, int codeLength, int seconds, boolean z);

    void registerSMS(String str);

    void upDateSafeKeyBoradView(String str, String str2);

    void updateButtonTip(String tip);

    void updatePhoneNum(String phone);
}
