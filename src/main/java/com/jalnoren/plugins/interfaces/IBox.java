package com.jalnoren.plugins.interfaces;

import android.app.Dialog;

/**
 * 本地盒子插件（"Box"）的能力，BoxPao 按名字调用
 */
public interface IBox {
    /** 打开本地盒子；返回显示的盒子，应用不够时为 null */
    Dialog openLocalBox();
}
