package com.jalnoren.plugin.notification.bean;

import java.util.List;

/**
 * 媒资推送接口的返回：通用列表与按年龄的列表
 */
public class NotifyBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NotifyInfoBean> common;
        private List<NotifyInfoBean> specage;

        public List<NotifyInfoBean> getCommon() {
            return common;
        }

        public List<NotifyInfoBean> getSpecage() {
            return specage;
        }
    }
}
