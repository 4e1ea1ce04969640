package com.baidu.wallet.paysdk.sms;

/**
 * SMS check of type 4: phone change.
 */
public class Type4SmsController extends SmsController {
    @Override
    protected String getTitle() {
        return "Verify the new phone";
    }

    @Override
    protected String getTip() {
        return "Enter the code sent to the new phone number";
    }
}
