package com.jalnoren.plugin.payview.constants;

/**
* @描述: 支付相关Keys
*/
public interface PayKeys {
    //定义秘钥
    String KEY = "YOUR_PAY_KEY";
}
