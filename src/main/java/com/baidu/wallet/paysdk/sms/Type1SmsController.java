package com.baidu.wallet.paysdk.sms;

/**
 * SMS check of type 1: bind card.
 */
public class Type1SmsController extends SmsController {
    @Override
    protected String getTitle() {
        return "Verify your phone";
    }

    @Override
    protected String getTip() {
        return "Enter the code sent to the card's phone number";
    }
}
