package com.jalnoren.plugins.interfaces;

/**
 * Google Play NBO 插件（"GooglePlayNBO"）的能力，GooglePlayNBOPao 按名字调用
 */
public interface IGooglePlayNBO {
    boolean isNBOApp();

    /** 检查完成后运行 next */
    void check(Runnable next);
}
