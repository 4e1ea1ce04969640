package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAccount;

/**
 * 账号：转给插件 "Account"（IAccount）；插件不存在时为未登录、未绑定、未付费
 */
public class AccountPao {
    private static final String PLUGIN_NAME = "Account";

    private static IAccount plugin() {
        return (IAccount) BasePao.getPlugin(PLUGIN_NAME);
    }

    public static boolean isLogin() {
        IAccount plugin = plugin();
        return plugin != null && plugin.isLogin();
    }

    public static boolean isBindingSmallprogram() {
        IAccount plugin = plugin();
        return plugin != null && plugin.isBindingSmallprogram();
    }

    public static String getAccount() {
        IAccount plugin = plugin();
        return plugin == null ? "" : plugin.getAccount();
    }

    public static boolean isPaid() {
        IAccount plugin = plugin();
        return plugin != null && plugin.isPaid();
    }
}
