package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ITimer;

/**
 * 计时：转给插件 "Timer"（ITimer）；插件不存在时什么都不做
 */
public class TimerPao {
    public static void resetRestUseTime() {
        ITimer plugin = (ITimer) BasePao.getPlugin("Timer");
        if (plugin != null) {
            plugin.resetRestUseTime();
        }
    }
}
