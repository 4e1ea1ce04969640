// Stand-in for the wallet SDK's pay result callback (com.baidu.android.pay.PayCallBack), implemented by the caller.
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);
}
