package com.jalnoren.bean;

/**
 * 广告投放地区：城市和省份
 */
public class RegionListBean {

    private String city;
    private String provinces;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }
}
