package com.jalnoren.plugin.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录/校验结果: code "1" valid (with ucenter and userinfo), "0" expired.
 */
public class LoginInfoBean {
    public String code;
    public List<UcenterBean> ucenter = new ArrayList<>();
    public List<UserInfoBean> userinfo = new ArrayList<>();
}
