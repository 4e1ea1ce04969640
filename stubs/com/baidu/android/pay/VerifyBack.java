// Stand-in for the wallet SDK's card verification callback (com.baidu.android.pay.VerifyBack), implemented by the caller.
package com.baidu.android.pay;

public interface VerifyBack {
    void onVerifyResult(int statusCode, String desc);
}
