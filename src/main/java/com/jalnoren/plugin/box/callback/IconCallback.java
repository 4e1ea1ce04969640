package com.jalnoren.plugin.box.callback;

import com.jalnoren.plugin.box.bean.IconViewBean;

import java.util.List;

/**
 * 回调接口，用于当图标的状态发生改变后，通知客户端
 */

public interface IconCallback {

    // 加载初始
    void onLoadStarted();

    // 下载进度
    void onProgressChanged(int progress);

    // 第一次所有数据的加载
    void onIconsLoaded(List<IconViewBean> icons);

    // 从数据加载完毕之后，分页加载
    void onIconsPageLoaded(List<IconViewBean> iconViewBeans, int num);

    // 安装数据加载完成
    void onIconsAdded(List<IconViewBean> iconViewBeans, int num);

    // 网络数据加载完成
    void onIconsRefreshed(List<IconViewBean> icons);

    // 游情更新
    void onIconsUpdated(List<IconViewBean> icons, int num);
}
