package com.jalnoren.plugin.account;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugins.interfaces.IAccount;

/**
 * 账号插件（"Account"）: restores the stored account at the start and checks it with the account server each time
 * the app comes to the foreground (an expired login is removed).
 */
public class PluginAccount extends BasePlugin implements IAccount {

    @Override
    public void onCreate() {
        AccountHelper.INSTANCE.initData();
    }

    @Override
    public void onForeground() {
        AccountHelper.INSTANCE.updateUser();
    }

    @Override
    public boolean isLogin() {
        return AccountHelper.INSTANCE.isLogin();
    }

    @Override
    public boolean isBindingSmallprogram() {
        UserInfoBean user = AccountHelper.INSTANCE.getUserInfo();
        return user != null && user.isBindingSmallprogram();
    }

    @Override
    public String getAccount() {
        return AccountHelper.INSTANCE.getUserPhone();
    }

    @Override
    public boolean isPaid() {
        UserInfoBean user = AccountHelper.INSTANCE.getUserInfo();
        return user != null && "1".equals(user.is_pay);
    }
}
