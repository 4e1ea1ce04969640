package com.jalnoren.plugins.interfaces;

/**
 * 家长验证插件（"Verify"）的能力，VerifyPao 按名字调用
 */
public interface IVerify {
    /** 显示验证，通过后以 requestCode 回到当前 Activity */
    void showVerify(int kind, int requestCode, String place);

    void showVerify(int kind, int requestCode, String place, int adType);
}
