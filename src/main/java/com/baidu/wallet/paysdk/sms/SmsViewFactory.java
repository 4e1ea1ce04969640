package com.baidu.wallet.paysdk.sms;

public class SmsViewFactory {
    // Returns the controller for the given type, or null for an unsupported type.
    public static SmsController create(int type) {
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 4) {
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
