package com.jalnoren.plugin.alarm;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IAlarm;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;

/**
 * 提醒插件（"Alarm"）：到了家长设置的刷牙、吃饭、午休时间，计时插件调用它提示孩子
 */
public class PluginAlarm extends BasePlugin implements IAlarm {

    /**
     * tipType："1" 刷牙，"2" 吃饭，"3" 午休；其他不提示
     */
    @Override
    public void showHint(String tipType) {
        int text;
        if ("1".equals(tipType)) {
            text = R.string.alarm_brush_tip;
        } else if ("2".equals(tipType)) {
            text = R.string.alarm_eat_tip;
        } else if ("3".equals(tipType)) {
            text = R.string.alarm_noon_tip;
        } else {
            return;
        }
        ToastUtil.showToastShort(UIUtil.getString(text));
    }
}
