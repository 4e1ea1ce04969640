package com.jalnoren.bean;

import java.util.List;
import java.util.Map;

/**
 * 广告配置的回复：{"status":"1","data":[{"17":[item…],"1":[item…]}]}，键是广告位
 */
public class AdConfigBean {

    private String status;
    private List<Map<String, List<AdConfigItemBean>>> data;

    public String getStatus() {
        return status;
    }

    public List<Map<String, List<AdConfigItemBean>>> getData() {
        return data;
    }
}
