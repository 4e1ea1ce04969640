package com.jalnoren.plugin.babybusad.bean;

import android.text.TextUtils;

/**
 * 黑名单里的一个自家广告：ident 与它进黑名单时的 updateTime；同一个 ident 只算一条
 */
public class BlackAppBean {
    private String ident;
    private String updateTime;

    public BlackAppBean(String ident, String updateTime) {
        this.ident = ident;
        this.updateTime = updateTime;
    }

    public String getIdent() {
        return ident;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlackAppBean && TextUtils.equals(ident, ((BlackAppBean) o).ident);
    }

    @Override
    public int hashCode() {
        return ident == null ? 0 : ident.hashCode();
    }
}
