package com.baidu.wallet.home.datamodel;

/**
 * Answer of the home tab request.
 */
public class HomeTabResponse {
    public String android_prefix;
    public String changedSign;
    public String is_login;
    public String pd_message;
    public String tabconf;
    public String tabtitle;
}
