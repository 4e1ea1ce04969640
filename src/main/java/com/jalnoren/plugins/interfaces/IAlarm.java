package com.jalnoren.plugins.interfaces;

/**
 * 提醒插件（"Alarm"）的能力，AlarmPao 按名字调用
 */
public interface IAlarm {
    /** 显示提醒，tipType 为提醒的种类 */
    void showHint(String tipType);
}
