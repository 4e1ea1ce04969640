package com.jalnoren.plugins.interfaces;

/**
 * 应用更新插件（"JalnorenUpdate"）的能力，JalnorenUpdatePao 按名字调用
 */
public interface IJalnorenUpdate {
    /** 是否有需要提示的更新 */
    boolean isUpdate();

    /** 打开更新提示 */
    void launchJalnorenUpdate();
}
