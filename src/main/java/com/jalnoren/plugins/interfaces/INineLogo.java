package com.jalnoren.plugins.interfaces;

/**
 * 九宫格 logo 插件（"NineLogo"）的能力，NineLogoPao 按名字调用
 */
public interface INineLogo {
    /** 返回键是否已被 logo 视图处理 */
    boolean isBackPressed();
}
