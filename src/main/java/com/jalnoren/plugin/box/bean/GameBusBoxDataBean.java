package com.jalnoren.plugin.box.bean;

import java.util.List;

/**
 * 巴士车盒子应用列表接口的返回：status "1" 为成功
 */
public class GameBusBoxDataBean {
    private String status;
    private List<NewAppBean> data;

    public String getStatus() {
        return status;
    }

    public List<NewAppBean> getData() {
        return data;
    }
}
