/*
 * Answers "app" route requests from a caller with device-side actions: app-installed checks, app
 * market checks, opening markets and apps, APK downloads, progress queries, installs, launches and
 * uninstalls. setRequest gives the request to the base class and then dispatches on its action
 * string to exactly one private handler. Each handler reads its parameters through inherited
 * getters and rejects missing required ones with RouteResult.paramError before doing anything
 * else. Otherwise it calls into PlatformSystem or a market, download or install helper and sets
 * either a typed response or RouteResult.suc(). Handlers that receive a JSON route key parse it
 * with Gson into an OpenAppBean before passing it on.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.analysis.OpenAppAnalysisBuilder;
import com.jalnoren.bbmodule.system.analysis.OpenAppTrackerEvents;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.managers.DownloadAndInstallApkManager;
import com.jalnoren.plugins.pao.DownloadPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.downloadutils.SystemDownloadInfo;
import com.jalnoren.utils.downloadutils.SystemDownloadUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Describe：“app”请求处理类
 */
public class AppRouteHandler extends BaseRouteHandler {

    /**
     * The route name is only handed to the base class; this handler keeps no state of its own.
     */
    public AppRouteHandler(String route) {
        super(route);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // The base class receives the request before dispatch, and every handler below then takes
        // its parameters through the inherited getters.
        super.setRequest(request);
        // Java throws NullPointerException when a String switch gets a null action. An action
        // matching no case runs no handler, and this method then sets no response itself.
        switch (request.action) {
            case "isWXInstalled":
                // 微信是否安装
                checkWeChatInstalled();
                break;

            case "isQQInstalled":
                // QQ是否安装
                checkQQInstalled();
                break;

            case "checkSamsungMarket":
                // 是否存在三星市场
                checkSamsungMarketAvailable();
                break;

            case "checkXiaoMiMarket":
                // 是否存在小米市场
                checkXiaoMiMarketAvailable();
                break;

            case "checkDownloadMarket":
                // 是否存在下载的市场
                checkDownloadMarketAvailable();
                break;

            case "getApkVersionCode":
                // 析解apk版本号
                getApkVersionCode();
                break;

            case "openOtherMarket":
                // 打开其它市场
                openOtherMarket();
                break;

            case "openLink":
                // 打开市场或跳转链接
                openRecommendApp();
                break;

            case "openMarketOrTip":
                // 打开市场或跳转链接
                openMarketOrTip();
                break;

            case "downloadApk":
                // 通用apk下载
                downloadApk();
                break;

            case "downloadFromServer":
                // 从服务器端下载数据
                downloadFromServer();
                break;

            case "existsApk":
                // 检测下载完的apk是否存在
                checkAppsDownloaded();
                break;

            case "getApkDlProgress":
                // 获取apk下载进度
                getApkDlProgress();
                break;

            case "installApkWithInfo":
                // 安装公共apk
                installApkWithInfo();
                break;

            case "installApk":
                // 安装apk
                installApk();
                break;

            case "launchApp":
                // 启动APP
                launchApp();
                break;

            case "uninstallApp":
                // 卸载App
                uninstallApp();
                break;

            case "openApp":
                // 打开其它App
                openApp();
                break;

            case "isAppInstalled":
                // 批量查看多个App是否安装
                checkAppsInstalled();
                break;

            case "install":
                // 安装
                installFromFile();
                break;
        }
    }

    /**
     * 微信是否安装
     */
    private void checkWeChatInstalled() {
        // Each check in this group returns a plain boolean and replies through respondWithBoolean
        // instead of RouteResult.suc().
        boolean isWXInstalled = PlatformSystem.isWXInstalled();
        respondWithBoolean(isWXInstalled);
    }

    /**
     * QQ是否安装
     */
    private void checkQQInstalled() {
        boolean isQQInstalled = PlatformSystem.isQQInstalled();
        respondWithBoolean(isQQInstalled);
    }

    /**
     * 是否存在三星市场
     */
    private void checkSamsungMarketAvailable() {
        boolean isAvailied = PlatformSystem.checkSamsungMarket();
        respondWithBoolean(isAvailied);
    }

    /**
     * 是否存在小米市场
     */
    private void checkXiaoMiMarketAvailable() {
        boolean isAvailied = PlatformSystem.checkXiaoMiMarket();
        respondWithBoolean(isAvailied);
    }

    /**
     * 是否存在下载的市场
     */
    private void checkDownloadMarketAvailable() {
        boolean isAvailied = PlatformSystem.checkDownloadMarket();
        respondWithBoolean(isAvailied);
    }

    /**
     * 析解apk版本号
     */
    private void getApkVersionCode() {
        // appKey
        String appKey = getString("appKey");
        // TextUtils.isEmpty treats null and "" alike, so both stop here before PlatformSystem is
        // called.
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }

        // 响应
        int code = PlatformSystem.getApkVersionCode(appKey);
        // The int from PlatformSystem is returned unchanged, with no range check or mapping in
        // this method.
        respondWithInteger(code);
    }

    /**
     * 打开其它市场
     */
    private void openOtherMarket() {
        // appKey
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }

        // Success is reported once this call returns, so the response does not say whether a
        // market actually opened.
        PlatformSystem.openOtherMarket(appKey);
        setResponse(RouteResult.suc());
    }

    /**
     * 打开市场或跳转链接
     */
    private void openRecommendApp() {
        // 参数
        String jsonStr = getRouteKey();
        String appKey = getString("appKey");
        // Both the route-key JSON and the appKey parameter must be non-empty, but only the JSON is
        // parsed into the bean below.
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // Gson throws on malformed JSON, and nothing in this method catches it.
        OpenAppBean openAppBean = new Gson().fromJson(jsonStr, OpenAppBean.class);
        // 埋点分析
        if (TextUtils.equals("33", openAppBean.type)) {
            openAppBean.analysisBeanList = OpenAppTrackerEvents.buildDescribeEvents(openAppBean);
        }
        MarketUtil.openRecommendApp(openAppBean);
        setResponse(RouteResult.suc());
    }

    /**
     * 打开市场或跳转链接
     */
    private void openMarketOrTip() {
        // 参数
        String jsonStr = getRouteKey();
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // Unlike openRecommendApp, no tracker events are attached before the bean is handed over.
        BusinessMarketUtil.openMarketOrTip(new Gson().fromJson(jsonStr, OpenAppBean.class));
        setResponse(RouteResult.suc());
    }

    /**
     * 通用apk下载
     */
    private void downloadApk() {
        // 获取参数
        String appKey = getString("appKey");
        String url = getString("url");
        String shortName = getString("shortName");
        // All three parameters are required. For example, a url and appKey with shortName "" still
        // gives paramError and starts no download.
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(shortName)) {
            setResponse(RouteResult.paramError());
            return;
        }

        // SystemDownloadInfo takes url, appKey, shortName in that order. suc is set as soon as
        // download returns, not when the file is complete.
        SystemDownloadUtil.get().download(new SystemDownloadInfo(url, appKey, shortName));
        setResponse(RouteResult.suc());
    }

    /**
     * 从服务器端下载数据
     */
    private void downloadFromServer() {
        // 获取参数
        String savePath = getString("savePath");
        String url = getString("url");
        String suffixName = getString("suffixName");
        // The checks run in a different order than the parameters are read, but any one empty
        // value gives the same paramError.
        if (TextUtils.isEmpty(suffixName) || TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // The arguments go in as url, savePath, suffixName, which differs from the order the
        // parameters were read in.
        DownloadPao.downloadFromServer(url, savePath, suffixName);
        setResponse(RouteResult.suc());
    }

    /**
     * 检测下载完的apk是否存在
     */
    private void checkAppsDownloaded() {
        // 获取参数
        List<String> fileList = getList("appKeys");
        // A null list and an empty list are both rejected, so ApkUtil always receives at least one
        // key.
        if (fileList == null || fileList.size() == 0) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 返回结果
        Map<String, Integer> results = ApkUtil.isDownloadeds(fileList);
        // The Integer map from ApkUtil is sent back as is through respondWithMap.
        respondWithMap(results);
    }

    /**
     * 获取apk下载进度
     */
    private void getApkDlProgress() {
        // 获取参数
        String appKey = getString("appKey");
        String url = getString("url");
        String dirPath = getString("dirPath");
        // dirPath is optional. It is not validated and is passed on even when null or empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 响应
        String progress = PlatformSystem.getApkDlProgress(url, appKey, dirPath);
        respondWithString(progress);
    }

    /**
     * 安装公共apk
     */
    private void installApkWithInfo() {
        // 参数
        String jsonStr = getRouteKey();
        String appKey = getString("appKey");
        // Validation matches openRecommendApp: the route-key JSON and the appKey parameter must
        // both be present.
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 数据
        OpenAppBean openAppBean = new Gson().fromJson(jsonStr, OpenAppBean.class);
        // 埋点分析
        if (TextUtils.equals("33", openAppBean.type)) {
            openAppBean.analysisBeanList = OpenAppTrackerEvents.buildDescribeEvents(openAppBean);
        }
        DownloadAndInstallApkManager.get().installPublicApk(openAppBean);
        setResponse(RouteResult.suc());
    }

    /**
     * 安装
     */
    private void installFromFile() {
        String path = getString("filePath");
        String apkId = getString("appKey");
        // filePath and appKey are required. type is read separately and passed on even when
        // absent.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(apkId)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // The arguments go in as path, appKey, type, and suc follows as soon as the call returns.
        PlatformSystem.install(path, apkId, getString("type"));
        setResponse(RouteResult.suc());
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // apk appKey
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // Only the appKey is sent. Locating the file and the install flow are left to
        // PlatformSystem.
        PlatformSystem.installApk(appKey);
        setResponse(RouteResult.suc());
    }

    /**
     * 启动APP
     */
    private void launchApp() {
        // apk appKey
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 启动App
        PlatformSystem.launchApp(appKey, getBoolean("isCleanup"));
        setResponse(RouteResult.suc());
    }

    /**
     * 卸载App
     */
    private void uninstallApp() {
        // apk appKey
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 卸载App
        PlatformSystem.uninstallApp(appKey);
        setResponse(RouteResult.suc());
    }

    /**
     * 打开其它App
     */
    private void openApp() {
        String jsonStr = getRouteKey();
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(jsonStr)
                || TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 传数据
        OpenAppBean openAppBean = new Gson().fromJson(jsonStr, OpenAppBean.class);
        // This is a second check, on the bean's own appKey from the JSON, separate from the
        // request parameter. For example, parameter appKey "a" with JSON lacking appKey still
        // gives paramError.
        if (TextUtils.isEmpty(openAppBean.appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // 网络条件判断类的参数
        openAppBean.isNetUseTrafficToOpenMarket = true;
        // Unlike the type "33" handlers, events are always rebuilt here, replacing any
        // analysisBeanList from the JSON.
        openAppBean.analysisBeanList = OpenAppAnalysisBuilder.buildOpenAppEvents(openAppBean);
        BusinessMarketUtil.openApp(openAppBean);
        setResponse(RouteResult.suc());
    }

    /**
     * 批量查看多个App是否安装
     */
    private void checkAppsInstalled() {
        List<String> packageList = getList("appKeys");
        // Same guard as checkAppsDownloaded: a null or empty appKeys list gives paramError before
        // ApkUtil is asked.
        if (packageList == null || packageList.size() == 0) {
            setResponse(RouteResult.paramError());
            return;
        }
        Map<String, Boolean> results = ApkUtil.isInstalleds(packageList);
        // The Boolean map from ApkUtil is returned unchanged, one entry per key it reports.
        respondWithMap(results);
    }

}
