package com.jalnoren.plugin.parentcenter.bean;

/**
 * 登录授权的回复 (User/login_auth): the key of the session that User/islogin then answers with the account.
 */
public class TokenKey {
    public String key;
}
