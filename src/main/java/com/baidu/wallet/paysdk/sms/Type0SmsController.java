package com.baidu.wallet.paysdk.sms;

/**
 * SMS check of type 0: pay.
 */
public class Type0SmsController extends SmsController {
    @Override
    protected String getTitle() {
        return "Confirm the pay";
    }

    @Override
    protected String getTip() {
        return "Enter the code sent to your phone to pay";
    }
}
