/*
 * Decides which app icons the box page shows and reports which icon sources were present. load()
 * tells the view loading started and picks a data source. adSource 0 parses default data into one
 * list. Any other value fills up to three tiers from NewAppManager in this order: new apps,
 * zero-traffic installs, then guess-like ads. showIcons maps the filled tiers to IconCallback
 * calls with a type code per tier: 3 for new apps, 2 for traffic installs and 1 for guess-like.
 * The tier lists and has* flags are instance state shared by loading, display and analytics, and
 * they are never reset, so a second load() on the same presenter starts from the previous values.
 */
package com.jalnoren.plugin.box.presenter;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.bean.NewAppBean;
import com.jalnoren.plugin.box.bean.ViewInfo;
import com.jalnoren.plugin.box.callback.IconCallback;
import com.jalnoren.plugin.box.newapp.NewAppManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//主要负责盒子icon的显示
public class BoxIconPresenter {

    //数据源
    private List<DefaultDataBean> defaultData;
    //view
    private IconCallback view;
    //view的相关信息
    private ViewInfo viewInfo;
    //盒子页面类型，0为默认数据
    private int pageType;
    /**
     * Each flag is set once its source adds a tier; the show methods read them to pick type codes
     * and reportAnalytics reads them to pick labels.
     */
    private boolean hasNewApp;
    private boolean hasGuessLike;
    private boolean hasTrafficInstall;
    //一级icon
    private List<IconViewBean> primaryIcons;
    //二级icon
    private List<IconViewBean> secondaryIcons;
    //三级icon
    private List<IconViewBean> tertiaryIcons;

    /**
     * A fresh ViewInfo supplies the default count, row size and network state values used below.
     */
    public BoxIconPresenter(IconCallback view) {
        this.view = view;
        viewInfo = new ViewInfo();
    }

    //加载所有数据源
    public void load() {
        //开始加载
        view.onLoadStarted();
        //选择数据源
        chooseDataSource();
        //更新网络状态
        updateNetworkState();
    }

    //更新网络状态
    private void updateNetworkState() {
        // On Wi-Fi no progress state is pushed, so the view keeps whatever it had.
        if (NetUtil.isWiFiActive()) {
            return;
        }
        int state;
        // Any type string other than 2G, 3G or 4G, including null, falls through to stateNoWifi;
        // calling equals on the literal avoids a null dereference.
        if ("2G".equals(NetUtil.getNetworkType())) {
            state = viewInfo.state2G;
        } else if ("3G".equals(NetUtil.getNetworkType())) {
            state = viewInfo.state3G;
        } else if ("4G".equals(NetUtil.getNetworkType())) {
            state = viewInfo.state4G;
        } else {
            state = viewInfo.stateNoWifi;
        }
        view.onProgressChanged(state);
    }

    //选择数据源
    private void chooseDataSource() {
        pageType = NewAppManager.getInstance().adSource;
        // The three loads below must keep their order, because each one places its icons according
        // to which tiers the earlier loads already filled.
        if (pageType == 0) {
            // The default path hands its icons to the view inside loadDefaultData, so showIcons is
            // not called for it.
            loadDefaultData();
        } else {
            //加载新app
            loadNewAppIcons();
            //加载流量安装
            loadTrafficIcons();
            //加载盒子——猜你喜欢
            loadGuessLikeIcons();
            //显示盒子icon
            showIcons();
        }
        //上报统计
        reportAnalytics();
    }

    //显示盒子icon
    private void showIcons() {
        // A third tier exists only when new apps took primary, traffic installs took secondary and
        // guess-like took tertiary, hence the fixed codes 3, 2, 1.
        if (tertiaryIcons != null && !tertiaryIcons.isEmpty()) {
            view.onIconsPageLoaded(primaryIcons, 3);
            view.onIconsUpdated(secondaryIcons, 2);
            view.onIconsAdded(tertiaryIcons, 1);
        } else {
            if (secondaryIcons != null && !secondaryIcons.isEmpty()) {
                //显示混合模式
                showMixedIcons();
            } else {
                //显示新app模式或者流量安装模式（即对流量安装app和猜你喜欢进行取舍）
                showPrimaryIcons();
            }
        }
    }

    //新app模式和流量安装模式
    private void showPrimaryIcons() {
        int type;
        // Only one tier is filled: new apps win (3), else guess-like (1), else 2, which covers
        // traffic-only and also the case where nothing loaded and primaryIcons may still be null.
        if (hasNewApp) {
            type = 3;
        } else {
            if (hasGuessLike) {
                type = 1;
            } else {
                type = 2;
            }
        }
        view.onIconsPageLoaded(primaryIcons, type);
    }

    //混合模式
    private void showMixedIcons() {
        // Two tiers come in three pairs: new app plus guess-like keeps (3, 1), no new apps gives
        // traffic plus guess-like (2, 1), and no guess-like gives new app plus traffic (3, 2).
        int primaryType = 3;
        int secondaryType = 1;
        if (!hasNewApp || !hasGuessLike) {
            if (!hasNewApp) {
                primaryType = 2;
            } else {
                secondaryType = 2;
            }
        }
        view.onIconsPageLoaded(primaryIcons, primaryType);
        view.onIconsUpdated(secondaryIcons, secondaryType);
    }

    //加载新app
    private void loadNewAppIcons() {
        List<NewAppBean> newAppList = NewAppManager.getInstance().newAppList;
        // Without an active network or any new apps, primaryIcons and hasNewApp stay untouched and
        // later sources can take the primary tier.
        if (!NetUtil.isNetActive() || newAppList == null || newAppList.isEmpty()) {
            return;
        }
        List<NewAppBean> subList;
        // At most the first four apps are shown; subList is a view over the manager's list, not a
        // copy.
        if (newAppList.size() >= 4) {
            subList = newAppList.subList(0, 4);
        } else {
            subList = newAppList;
        }
        List<IconViewBean> iconViewBeans = new ArrayList<>();
        for (NewAppBean appBean : subList) {
            IconViewBean bean = new IconViewBean();
            bean.setAppKey(appBean.getAppKey());
            bean.setOppoAppKey(appBean.getOppoAppKey());
            bean.setAppName(appBean.getAppName());
            // The icon path is built locally from the app key's package name rather than read from
            // the bean.
            bean.setIconPath(PathUtil.getIconPath(ApkUtil.dealPackageName(appBean.getAppKey())));
            iconViewBeans.add(bean);
        }
        primaryIcons = iconViewBeans;
        hasNewApp = true;
    }

    //添加盒子icon 猜你喜欢
    private void loadGuessLikeIcons() {
        List<IconViewBean> iconViewBeans = new ArrayList<>();
        // Both ad lists are merged into one tier with enjoyList entries first; null entries are
        // skipped by addAdIcons.
        addAdIcons(iconViewBeans, NewAppManager.getInstance().enjoyList);
        addAdIcons(iconViewBeans, NewAppManager.getInstance().unopenedList);
        if (iconViewBeans.isEmpty()) {
            return;
        }
        hasGuessLike = true;

        // Guess-like takes the first empty tier, so it reaches tertiary only when new apps and
        // traffic installs both filled a tier.
        if (primaryIcons == null || primaryIcons.isEmpty()) {
            primaryIcons = iconViewBeans;
        } else {
            if (secondaryIcons == null || secondaryIcons.isEmpty()) {
                secondaryIcons = iconViewBeans;
            } else {
                tertiaryIcons = iconViewBeans;
            }
        }
    }

    //添加盒子icon 流量安装
    private void loadTrafficIcons() {
        List<ADMediaBean> uninstallList = NewAppManager.getInstance().uninstallList;
        if (uninstallList == null || uninstallList.isEmpty()) {
            return;
        }
        List<IconViewBean> iconViewBeans = new ArrayList<>();
        addAdIcons(iconViewBeans, uninstallList);
        hasTrafficInstall = true;
        // With primary still empty (no new apps), traffic icons become primary; otherwise they go
        // to secondary.
        if (primaryIcons == null || primaryIcons.size() <= 0) {
            primaryIcons = iconViewBeans;
        } else {
            //一级不为空，把0流量安装放在二级里
            secondaryIcons = iconViewBeans;
        }
    }

    /**
     * Appends to the caller's list, so successive calls concatenate; only the app key and a
     * locally built icon path are set, with no app name.
     */
    private void addAdIcons(List<IconViewBean> iconViewBeans, List<ADMediaBean> trafficInstallList) {
        if (trafficInstallList == null || trafficInstallList.isEmpty()) {
            return;
        }
        for (ADMediaBean appBean : trafficInstallList) {
            if (appBean == null) {
                continue;
            }
            IconViewBean bean = new IconViewBean();
            bean.setAppKey(appBean.getAppKey());
            bean.setIconPath(PathUtil.getIconPath(ApkUtil.dealPackageName(appBean.getAppKey())));
            iconViewBeans.add(bean);
        }
    }

    //加载默认数据源
    private void loadDefaultData() {
        //取出默认数据
        String welReDefaultData = AdManagerPao.getWelReDefaultData();
        // Gson returns null for empty input, which skips the truncation and leaves primaryIcons as
        // an empty list.
        defaultData = new Gson().fromJson(welReDefaultData, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        //只加载默认数量
        if (defaultData != null && defaultData.size() > 0) {
            // Keeps min(size, defaultSize) entries; for example, 10 entries with defaultSize 8
            // gives subList(0, 8).
            defaultData = defaultData.subList(0, getDefaultDisplayCount());
        }
        //添加view相关信息
        primaryIcons = new ArrayList<>();
        if (defaultData != null) {
            for (DefaultDataBean b : defaultData) {
                IconViewBean iconViewBean = new IconViewBean();
                iconViewBean.setAppKey(b.getAppKey());
                // Default data carries its own image path, unlike the tiered sources, which build
                // one from the package name.
                iconViewBean.setIconPath(b.getImage());

                iconViewBean.setOppoAppKey(b.getOppoAppKey());
                iconViewBean.setAppName(b.getAppName());

                primaryIcons.add(iconViewBean);
            }
        }
        //竖屏的情况
        if (App.get().isScreenVertical) {
            // Screen orientation decides which callback receives the same list.
            view.onIconsLoaded(primaryIcons);
        } else {
            view.onIconsRefreshed(primaryIcons);
        }
    }

    //取默认显示数量
    private int getDefaultDisplayCount() {
        // The caller checks that defaultData is non-null and non-empty first; with 5 entries and
        // defaultSize 8 this returns 5.
        if (defaultData.size() >= viewInfo.defaultSize) {
            return viewInfo.defaultSize;
        } else {
            return defaultData.size();
        }
    }

    //上报友盟统计
    private void reportAnalytics() {
        String netState;
        // Only isUseTraffic is checked, so every state without traffic use gets the second label.
        if (NetUtil.isUseTraffic()) {
            netState = "数据网络";
        } else {
            netState = "无网络";
        }
        // The default page sends its own pair of events and returns before any flag is examined.
        if (pageType == 0) {
            //aiolos统计
            AiolosAnalytics.get().recordEvent("670b8a03-d8f3-4f9DebugUtil6-831c-20688e84dc0d");
            //友盟统计
            UmengAnalytics.get().sendEventWithMap("9A165100D7BBF450A48BCA9BF3A2B5AD", netState, "默认页面");
            return;
        }

        String iconAttach;
        // The checks run in order, so the later branches count on the combinations matched
        // earlier; the final else is reached only when all three flags are set, and nothing is
        // reported when none are.
        if (hasGuessLike && !hasNewApp && !hasTrafficInstall) {
            iconAttach = "仅猜你喜欢";
            AiolosAnalytics.get().recordEvent("9bc9d127-5882-41a7-9e54-b4f78b10eaf3");
        } else if (hasTrafficInstall && !hasNewApp && !hasGuessLike) {
            iconAttach = "仅0流量安装";
            AiolosAnalytics.get().recordEvent("e6b54e3c-56c0-49b3-b8cc-0179e7900038");
        } else if (hasNewApp && !hasTrafficInstall && !hasGuessLike) {
            iconAttach = "仅抢鲜体验";
        } else if (hasNewApp && hasGuessLike && !hasTrafficInstall) {
            iconAttach = "抢鲜体验和猜你喜欢";
        } else if (hasNewApp && !hasGuessLike) {
            iconAttach = "抢鲜体验和0流量安装";
        } else if (hasGuessLike && !hasNewApp) {
            // This combination records both of the Aiolos events that the guess-like-only and
            // traffic-only branches record one each.
            iconAttach = "猜你喜欢和0流量安装";
            AiolosAnalytics.get().recordEvent("9bc9d127-5882-41a7-9e54-b4f78b10eaf3");
            AiolosAnalytics.get().recordEvent("e6b54e3c-56c0-49b3-b8cc-0179e7900038");
        } else if (!hasNewApp) {
            return;
        } else {
            iconAttach = "抢鲜体验和猜你喜欢和0流量安装";
            AiolosAnalytics.get().recordEvent("9bc9d127-5882-41a7-9e54-b4f78b10eaf3");
            AiolosAnalytics.get().recordEvent("e6b54e3c-56c0-49b3-b8cc-0179e7900038");
        }
        // Every tiered path that gets here sends the same Umeng event as the default page, with
        // the source label in place of the page label.
        UmengAnalytics.get().sendEventWithMap("9A165100D7BBF450A48BCA9BF3A2B5AD", netState, iconAttach);
    }

    //取一行多少个数据
    public int getOneLineSize() {
        return viewInfo.oneLineSize;
    }
}
