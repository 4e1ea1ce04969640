package com.jalnoren.bean;

import java.util.List;

/**
 * 图标库的回复：{"status":"1","data":[{"iconBeen":[{appKey,updatetime,logo}],"logozip":"x.zip"}]}
 */
public class IconLibBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<IconBean> iconBeen;
        private String logozip;

        public List<IconBean> getIconBeen() {
            return iconBeen;
        }

        public String getLogozip() {
            return logozip;
        }
    }
}
