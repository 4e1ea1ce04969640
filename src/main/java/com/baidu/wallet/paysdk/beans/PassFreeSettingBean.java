package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.NetworkBean;

import java.util.Map;

/**
 * Saves the password-free pay setting: "1" on with a credit (the most paid without password), "2" off; the
 * payment password confirms it.
 */
public class PassFreeSettingBean extends NetworkBean {
    private String pwd = "";
    private String setting = "";
    private String credit = "";

    public PassFreeSettingBean(Context context) {
        super(context);
    }

    public void setPassFreeSetting(String pwd, String setting, String credit) {
        this.pwd = pwd;
        this.setting = setting;
        this.credit = credit;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("pwd", pwd);
        params.put("setting", setting);
        params.put("credit", credit);
        return params;
    }

    @Override
    public int getBeanId() {
        return PayBeanFactory.BEAN_ID_PASS_FREE_SETTING;
    }

    @Override
    public String getUrl() {
        return "/wallet/passfree/set";
    }

    @Override
    public Class getResponseClass() {
        return ResultResponse.class;
    }
}
