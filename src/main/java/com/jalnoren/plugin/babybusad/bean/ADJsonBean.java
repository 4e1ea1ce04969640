package com.jalnoren.plugin.babybusad.bean;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.DefaultDataBean;

import java.util.List;

/**
 * 一个广告位的 json 包（&lt;渠道&gt;_&lt;语言&gt;_&lt;广告位&gt;[_&lt;年龄&gt;].json）：直客广告、自媒体广告、独立开屏、默认自媒体广告
 * 与内置的默认数据
 */
public class ADJsonBean {
    private List<ADDetailBean> ad;
    private List<ADDetailBean> selfad;
    private List<ADDetailBean> independent;
    private List<ADDetailBean> defaultSelfad;
    private List<DefaultDataBean> defaultData;

    public List<ADDetailBean> getAd() {
        return ad;
    }

    public List<ADDetailBean> getSelfad() {
        return selfad;
    }

    public List<ADDetailBean> getIndependent() {
        return independent;
    }

    public List<ADDetailBean> getDefaultSelfad() {
        return defaultSelfad;
    }

    public List<DefaultDataBean> getDefaultData() {
        return defaultData;
    }
}
