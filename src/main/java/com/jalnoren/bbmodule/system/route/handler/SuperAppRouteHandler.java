/*
 * Handles requests about a host app and its child packages: launching a child app with parameters,
 * handing stored launch parameters back once, saving child data, and reading or setting group
 * data. setRequest stores the request and dispatches on its action. Failed parameter checks answer
 * with RouteResult.invalidParams(), and read actions answer with respondWithString. Launching is
 * delegated to ApkUtil, storage of launch parameters to SpUtil, and child and group data to
 * SuperAppPao.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.SuperAppPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Module: route
 * <p>
 * Description: 超级APP的路由响应
 */
public class SuperAppRouteHandler extends BaseRouteHandler {

    public SuperAppRouteHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // An unknown action sets no response here, and a null action throws from the string
        // switch.
        switch (request.action) {
            // 开启APP，并带上参数
            case "launchAppWithParams":
                launchAppWithParams();
                break;
            // 获取开启APP的后面跟的参数
            case "getLaunchAppParams":
                getLaunchAppParams();
                break;
            // 把拿到的参数保存到打开的子包里
            case "saveChildPackageData":
                saveChildPackageData();
                break;
            // 获取子包APPkeys
            case "getSuperAppDatas":
                getSuperAppDatas();
                break;
            // 获取超级APP应用分组
            case "getSuperAppGroupData":
                getSuperAppGroupData();
                break;
            // 设置超级APP应用分组
            case "setSuperAppGroupData":
                setSuperAppGroupData();
                break;
            // 获取超级APP的默认配置
            case "getDefaultSuperAppData":
                getDefaultSuperAppData();
                break;
        }
    }

    /**
     * 开启APP，并带上参数
     */
    private void launchAppWithParams() {
        // 【必要】appKey
        String appKey = getString("appKey");
        // 【必要】params
        String params = getString("params");
        // 检查参数
        if (TextUtils.isEmpty(appKey)) {
            // Only appKey is required; params goes into the map even when it is missing, so the
            // launched app may receive a null or empty value.
            setResponse(RouteResult.invalidParams());
            return;
        }
        // 开启APP，并带上参数
        Map<String, String> params2Map = new HashMap<>();
        // LAUNCH_APP_PARAMS is the same key name that getLaunchAppParams reads from SpUtil.
        params2Map.put("LAUNCH_APP_PARAMS", params);
        ApkUtil.launchAppWithParams(appKey, true, params2Map);
        setResponse(RouteResult.success());
    }

    /**
     * 获取开启APP的后面跟的参数
     */
    private void getLaunchAppParams() {
        // 将SP中存储的参数取出，之后在SP中清除，下次再调用getLaunchAppParams()会返回空
        String params = SpUtil.getString("LAUNCH_APP_PARAMS", "");
        // The read must come before the clear so that each stored value is handed out once; a
        // second call returns the empty default until a new value is stored.
        SpUtil.putString("LAUNCH_APP_PARAMS", "");
        respondWithString(params);
    }

    /**
     * 把拿到的参数保存到打开的子包里
     */
    private void saveChildPackageData() {
        // 【必要】appKey
        String appKey = getString("appKey");
        // 【必要】params
        String params = getString("params");
        // 检查参数
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(params)) {
            // Unlike launchAppWithParams, this method requires both appKey and params to be
            // non-empty.
            setResponse(RouteResult.invalidParams());
            return;
        }
        SuperAppPao.saveChildPackageData(appKey, params);
        setResponse(RouteResult.success());
    }

    /**
     * 获取子包APPkeys
     */
    public void getSuperAppDatas() {
        // Reads no parameter and answers with whatever string SuperAppPao returns.
        respondWithString(SuperAppPao.getSuperAppDatas());
    }

    /**
     * 获取超级APP应用分组
     */
    public void getSuperAppGroupData() {
        respondWithString(SuperAppPao.getSuperAppGroupData());
    }

    /**
     * 设置超级APP的分组参数
     */
    public void setSuperAppGroupData() {
        // 【必要】data
        String data = getString("data");
        // 检查参数
        if (TextUtils.isEmpty(data)) {
            // Only emptiness is checked here; the data string is passed to SuperAppPao without
            // being parsed.
            setResponse(RouteResult.invalidParams());
            return;
        }
        SuperAppPao.setSuperAppGroupData(data);
        setResponse(RouteResult.success());
    }

    /**
     * 获取超级APP的默认配置
     */
    public void getDefaultSuperAppData() {
        // Reads no parameter and answers with the default configuration string SuperAppPao
        // returns.
        respondWithString(SuperAppPao.getDefaultSuperAppData());
    }

}
