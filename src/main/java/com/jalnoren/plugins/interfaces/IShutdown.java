package com.jalnoren.plugins.interfaces;

import android.app.Dialog;

/**
 * 退出插件（"Shutdown"）的能力，ShutdownPao 按名字调用
 */
public interface IShutdown {
    /** 超级 APP 中退出游戏 */
    void exitGameForSuperApp();

    /** 显示退出对话框，返回显示的对话框（没有时为 null） */
    Dialog showExitDialog();
}
