package com.jalnoren.plugin.replugin.dl;

import java.util.List;

/**
 * 插件升级信息接口的返回
 */
public class BabyRePluginResponseBean {
    private List<BabyRePluginBean> data;

    public List<BabyRePluginBean> getData() {
        return data;
    }
}
