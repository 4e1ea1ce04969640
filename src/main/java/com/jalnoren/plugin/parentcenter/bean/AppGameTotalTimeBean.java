package com.jalnoren.plugin.parentcenter.bean;

/**
 * 应用累计游戏时长 (seconds) per package.
 */
public class AppGameTotalTimeBean {
    public String packageName;
    public long gameTime;
}
