package com.jalnoren.plugin.box.bean;

/**
 * 盒子页面的显示参数：不在 Wi-Fi 时按网络给出的进度状态（2G/3G/4G/无 Wi-Fi），默认页显示的图标数，一行的图标数
 */
public class ViewInfo {
    public int state2G = 2;
    public int state3G = 3;
    public int state4G = 4;
    public int stateNoWifi = 0;
    public int defaultSize = 8;
    public int oneLineSize = 4;
}
