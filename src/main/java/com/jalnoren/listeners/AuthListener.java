package com.jalnoren.listeners;

/**
 * 第三方登录授权的结果
 */
public interface AuthListener {

    /**
     * @param platform 平台编号
     * @param code     200 成功，0 失败，-1 取消
     * @param keys     成功时为用户信息的键（逗号分隔），否则为 "error"
     * @param values   成功时为对应的值（逗号分隔），否则为原因
     */
    void onAuth(int platform, int code, String keys, String values);
}
