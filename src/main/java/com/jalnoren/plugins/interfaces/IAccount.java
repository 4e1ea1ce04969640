package com.jalnoren.plugins.interfaces;

/**
 * 账号插件（"Account"）的能力，AccountPao 按名字调用
 */
public interface IAccount {
    boolean isLogin();

    /** 是否已绑定小程序 */
    boolean isBindingSmallprogram();

    /** 当前账号（未登录时为空串） */
    String getAccount();

    /** 是否已付费（付费去广告） */
    boolean isPaid();
}
