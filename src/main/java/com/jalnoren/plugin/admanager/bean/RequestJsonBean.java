package com.jalnoren.plugin.admanager.bean;

import com.jalnoren.bean.JsonInfoBean;

import java.util.List;

/**
 * 自有广告列表接口解密后的内容：status "1" 成功，"0" 平台错误，"1007"~"1009" 加密（token）错误；data 为各广告位的 json 包信息
 */
public class RequestJsonBean {
    private String status;
    private List<JsonInfoBean> data;

    public String getStatus() {
        return status;
    }

    public List<JsonInfoBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RequestJsonBean{status=" + status + ", data=" + (data == null ? 0 : data.size()) + "}";
    }
}
