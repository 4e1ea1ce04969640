/*
 * Handles requests that open a campaign web page, an external browser or another app. setRequest
 * stores the request and dispatches on its action, and each handler requires a non-empty url,
 * failing with RouteResult.invalidParams() when it is missing. A valid request builds the bean or
 * arguments its target expects, hands them on and answers RouteResult.success().
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bbmodule.system.analysis.OpenAppTrackerEvents;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugins.pao.WebViewPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.MarketUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：部分跳转API
 */
public class OpenRouteHandler extends BaseRouteHandler {

    public OpenRouteHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // An action outside these three cases sets no response here, and a null action throws from
        // the string switch.
        switch (request.action) {
            case "openActivity": // 打开活动
                openCampaign();
                break;
            case "openBrowser": // 打开浏览器
                openBrowser();
                break;
            case "openApp": // 打开APP
                openApp();
                break;
        }
    }

    /**
     * 打开活动
     */
    private void openCampaign() {
        // 【可选】
        String id = getString("id");
        // 【必要】
        String url = getString("url");
        // 【可选】
        String campaignCode = getString("code");
        // 【可选】
        String img = getString("img");
        // 【可选】
        String type = getString("type");
        // 检查参数
        if (TextUtils.isEmpty(url)) {
            // url is the only required field; id, code, img and type may be null or empty and are
            // copied into the bean as they are.
            setResponse(RouteResult.invalidParams());
            return;
        }
        CampaignBean campaignBean = new CampaignBean();
        campaignBean.setId(id);
        campaignBean.setUrl(url);
        campaignBean.setCode(campaignCode);
        campaignBean.setImg(img);
        campaignBean.setType(type);
        WebViewPao.showCampaignWebviewActivity(campaignBean);
        setResponse(RouteResult.success());
    }

    /**
     * 打开浏览器
     */
    private void openBrowser() {
        // 必须】url
        String url = getString("url");
        // 检查参数
        if (TextUtils.isEmpty(url)) {
            setResponse(RouteResult.invalidParams());
            return;
        }
        PlatformSystem.openBrowser(url);
        setResponse(RouteResult.success());
    }

    /**
     * 嵌套打开APP
     */
    private void openApp() {
        // appKey
        String appKey = getString("key");
        // appName
        String appName = getString("name");
        // appUrl
        String appUrl = getString("url");
        // 检查参数
        if (TextUtils.isEmpty(appUrl)) {
            setResponse(RouteResult.invalidParams());
            return;
        }
        OpenAppBean bean = new OpenAppBean();
        bean.appKey = appKey;
        bean.appName = appName;
        bean.url = appUrl;
        // type and adType are fixed for every request on this path; only key, name and url come
        // from the caller.
        bean.type = "6";
        bean.adType = "selfad";
        // 构建统计数据
        bean.analysisBeanList = OpenAppTrackerEvents.buildHexEvents(bean);
        String clickOperation = BusinessAdUtil.getClickOperation(bean.appKey);
        Map<String, String> eventMap = new HashMap<String, String>();
        // The map holds a single entry keyed by appKey. appKey is not checked, so a missing key
        // becomes a null map key, which HashMap allows.
        eventMap.put(bean.appKey, clickOperation);
        AiolosAnalytics.get().startTrack("ZMT010", eventMap);

        // Tracking starts before the app is opened, and success is reported once openRecommendApp
        // returns.
        MarketUtil.openRecommendApp(bean);
        setResponse(RouteResult.success());
    }
}
