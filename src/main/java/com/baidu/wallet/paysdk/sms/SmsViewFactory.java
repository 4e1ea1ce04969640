package com.baidu.wallet.paysdk.sms;

public class SmsViewFactory {
    // Returns the controller for the given type, or null for an unsupported type.
    public static SmsController create(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 4) {
                        return null;
                    }
                    return new Type4SmsController();
                }
                return new Type2SmsController();
            }
            return new Type1SmsController();
        }
        return new Type0SmsController();
    }
}
