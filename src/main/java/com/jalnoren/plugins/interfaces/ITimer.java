package com.jalnoren.plugins.interfaces;

/**
 * 计时插件（"Timer"）的能力，TimerPao 按名字调用
 */
public interface ITimer {
    /** 重置已用的游戏时长 */
    void resetRestUseTime();
}
