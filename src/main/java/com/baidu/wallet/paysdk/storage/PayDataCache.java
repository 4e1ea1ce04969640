package com.baidu.wallet.paysdk.storage;

/**
 * State of the pay in progress.
 */
public final class PayDataCache {
    private static final PayDataCache INSTANCE = new PayDataCache();

    private volatile boolean remotePay;

    private PayDataCache() {
    }

    public static PayDataCache getInstance() {
        return INSTANCE;
    }

    /** Whether the pay was asked for by another app (BaiduWallet.doRemotePay). */
    public boolean isRemotePay() {
        return remotePay;
    }

    public void setRemotePay(boolean remotePay) {
        this.remotePay = remotePay;
    }
}
