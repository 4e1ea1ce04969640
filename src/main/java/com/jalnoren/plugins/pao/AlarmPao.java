package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAlarm;

/**
 * 提醒：转给插件 "Alarm"（IAlarm）；插件不存在时不提醒
 */
public class AlarmPao {
    public static void showHint(String tipType) {
        IAlarm plugin = (IAlarm) BasePao.getPlugin("Alarm");
        if (plugin != null) {
            plugin.showHint(tipType);
        }
    }
}
