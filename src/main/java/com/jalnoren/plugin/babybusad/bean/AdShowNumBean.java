package com.jalnoren.plugin.babybusad.bean;

/**
 * 一条广告已展示的次数：ident 的广告在 updateTime 这一版下展示了 curShowNum 次，上限 showNum
 */
public class AdShowNumBean {
    private String ident;
    private String showNum;
    private String curShowNum;
    private String updateTime;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getCurShowNum() {
        return curShowNum;
    }

    public void setCurShowNum(String curShowNum) {
        this.curShowNum = curShowNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
