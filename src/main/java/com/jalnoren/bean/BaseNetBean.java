package com.jalnoren.bean;

import java.util.List;

/**
 * 接口的通用回复，data 是列表：{"status":"1","info":"…","data":[…]}
 */
public class BaseNetBean<T> {

    private String status;
    private String info;
    private List<T> data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<T> getData() {
        return data;
    }
}
