package com.jalnoren.plugin.timer;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.timer.rest.NightRestRule;
import com.jalnoren.plugin.timer.rest.TimerSystem;
import com.jalnoren.plugin.timer.rest.UseTimer;
import com.jalnoren.plugins.interfaces.ITimer;

/**
 * 计时插件入口：创建时读取家长设置并开启计时与时长上报，页面可见时计时，离开时停止并保存
 */
public class PluginTimer extends BasePlugin implements ITimer {

    @Override
    public void onCreate() {
        super.onCreate();
        TimerSystem.getInstance().init();
        // 插件存在即开启计时；是否在夜间休息由家长中心的 PC_NightRest 决定
        NightRestRule.getInstance().nightRestEnabled = true;
        UseTimer.INSTANCE.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        NightRestRule.getInstance().startTimer();
        UseTimer.INSTANCE.schedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        NightRestRule.getInstance().stopTimer();
        UseTimer.INSTANCE.pause();
    }

    /**
     * 家长重新登录等情况下清空已用时长
     */
    @Override
    public void resetRestUseTime() {
        TimerSystem.getInstance().resetUsage();
    }
}
