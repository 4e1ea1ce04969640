// Stand-in for the wallet SDK's card binding callback (com.baidu.android.pay.BindBack), implemented by the caller.
package com.baidu.android.pay;

public interface BindBack {
    void onBindResult(int statusCode, String desc);
}
