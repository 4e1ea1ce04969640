package com.jalnoren.plugin.box.bean;

import java.util.List;

/**
 * 新品列表接口的返回：status "1" 为成功
 */
public class NewAppListBean {
    private String status;
    private List<NewAppBean> data;

    public String getStatus() {
        return status;
    }

    public List<NewAppBean> getData() {
        return data;
    }
}
