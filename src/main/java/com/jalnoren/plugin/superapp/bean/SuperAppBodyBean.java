/*
 * Generic request body pairing a signature identity string with a list of items of type T; the
 * list reference is stored and returned as given, so later changes to it show in the body.
 */
package com.jalnoren.plugin.superapp.bean;

import java.util.List;

/**
 * body实体
 */
public class SuperAppBodyBean<T> {

    /**
     * 签名身份
     */
    private String sign_ident;

    /**
     * 数据实体
     */
    private List<T> apps;

    public List<T> getApps() {
        return apps;
    }

    public void setApps(List<T> apps) {
        this.apps = apps;
    }

    public String getSign_ident() {
        return sign_ident;
    }

    public void setSign_ident(String sign_ident) {
        this.sign_ident = sign_ident;
    }
}
