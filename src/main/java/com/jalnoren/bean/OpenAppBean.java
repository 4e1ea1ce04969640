package com.jalnoren.bean;

import java.util.List;

/**
 * 打开（或去市场下载）一个推荐应用的请求，游戏端以 JSON 传来
 */
public class OpenAppBean {

    public String appKey;
    public String appName;
    public String url;
    public String type;
    public String adType;
    public String adId;
    public String describe;
    public String downloadKey;
    public String downloadCompleKey;
    public String installKey;
    public String installCompleKey;
    /** 打开过程中各阶段要发的统计事件 */
    public List<AnalysisBean> analysisBeanList;
    /** 用流量时也去市场 */
    public boolean isNetUseTrafficToOpenMarket;
    /** 打开前要先过的家长验证，没有为 null */
    public ShowVerifyInfoBean showVerifyInfoBean;
}
