package com.jalnoren.plugin.timer.bean;

/**
 * 某账号当天累计的使用时长（秒）
 */
public class UseTimeBean {
    private String date;
    private String phone;
    private long useTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
