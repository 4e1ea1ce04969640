package com.jalnoren.bean;

import java.util.List;

/**
 * 国际版广告列表的数据：各广告位的广告，整体交给 GoogleAdPao 处理
 */
public class GoogleDataBean {

    private List<ADDetailBean> list;

    public List<ADDetailBean> getList() {
        return list;
    }
}
