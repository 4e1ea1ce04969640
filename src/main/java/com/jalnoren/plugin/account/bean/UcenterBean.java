package com.jalnoren.plugin.account.bean;

/**
 * 用户个性化信息 (ucenter record) as the server sends it.
 */
public class UcenterBean {
    public String phone;
    public String nickname;
    public String avatar;
}
