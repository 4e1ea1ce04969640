package com.baidu.wallet.paysdk.sms;

/**
 * SMS check of type 2: password reset.
 */
public class Type2SmsController extends SmsController {
    @Override
    protected String getTitle() {
        return "Reset the password";
    }

    @Override
    protected String getTip() {
        return "Enter the code sent to your phone to reset the payment password";
    }
}
