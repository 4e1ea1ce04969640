package com.jalnoren.plugin.account.bean;

/**
 * 宝宝信息: birthday in seconds since 1970, sex "1" for a boy.
 */
public class BabyInfoBean {
    public long birthday;
    public String name;
    public String sex;
}
