package com.jalnoren.listeners;

/**
 * 分享的结果
 */
public interface ShareListener {

    /**
     * @param platform 平台编号
     * @param code     200 成功，0 取消，-1 失败
     * @param message  说明
     */
    void onShare(int platform, int code, String message);
}
