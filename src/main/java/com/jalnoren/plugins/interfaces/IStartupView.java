package com.jalnoren.plugins.interfaces;

/**
 * 启动页插件（"StartupView"）的能力，StartupViewPao 按名字调用
 */
public interface IStartupView {
    /** 返回键是否由启动页处理 */
    boolean isLocalKeyEvent();

    /** 是否要显示九宫格 logo 视图 */
    boolean isShowNineLogoView();
}
