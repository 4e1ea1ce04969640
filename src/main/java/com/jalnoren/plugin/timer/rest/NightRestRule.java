/*
 * Decides whether night rest applies and gates starting and stopping the shared TimerSystem.
 * startTimer and stopTimer forward to TimerSystem only when four things hold: the app is not an
 * international build, a plugin named Timer exists, the app is not a domestic-channel
 * international build, and nightRestEnabled is true. isNightRestActive combines a stored on/off
 * setting, a per-instance ignore flag and a check that the current clock time lies outside the
 * stored wake-to-sleep span. All times are compared as seconds since midnight, parsed from "HH:mm"
 * or "HH:mm:ss" strings.
 */
package com.jalnoren.plugin.timer.rest;

import com.jalnoren.managers.PluginManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NightRestRule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and false by default, so startTimer and stopTimer do nothing until a caller sets it
     * to true.
     */
    public boolean nightRestEnabled;

    /**
     * Set only by setIgnoreNightRest; nothing in this class clears it, so once set, night rest
     * stays off for the life of the singleton.
     */
    private boolean ignoreNightRest;

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, under thread-safe
     * class initialization.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final NightRestRule INSTANCE = new NightRestRule();
    }

    public static NightRestRule getInstance() {


        // Every method with a PatchProxy.proxy call offers it to a Robust patch first and returns
        // the patch's result when isSupported is true.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], NightRestRule.class);
        if (patchProxyResult.isSupported) {
            return (NightRestRule) patchProxyResult.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public void startTimer() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        if (isTimerDisabled()) {
            return;
        }
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return;
        }
        if (!nightRestEnabled) {
            return;
        }
        TimerSystem.getInstance().start();
    }

    public void stopTimer() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        if (isTimerDisabled()) {
            return;
        }
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return;
        }
        if (!nightRestEnabled) {
            return;
        }
        TimerSystem.getInstance().stop();
    }

    private boolean isTimerDisabled() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // True for an international build or when PluginManager reports no plugin named "Timer".
        return ApkUtil.isInternationalApp() || !PluginManager.get().checkPluginIsExist("Timer");
    }

    private long parseTimeToSeconds(String hour) {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{hour}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        String splitP = ":";
        // A string with no colon gives a one-element array, so reading times[1] below throws
        // ArrayIndexOutOfBoundsException.
        String[] times = hour.split(splitP);
        //00:00 视为 24:00
        if (times.length >= 2) {
            // Midnight maps to 86400 instead of 0, so a time of "00:00" sits at the end of the
            // day. For example, "23:30" gives 84600 and "00:00" gives 86400.
            if (times[0].equals("00") && times[1].equals("00")) {
                times[0] = "24";
            }
        }
        long time = IntegerUtil.str2Int(times[0]) * 60L * 60L + IntegerUtil.str2Int(times[1]) * 60L;
        // A third field is added as plain seconds; for example, "07:30:15" gives 27000 + 15 =
        // 27015.
        if (times.length == 3)//时分秒
            time += IntegerUtil.str2Int(times[2]);
        return time;
    }

    public boolean isNightRestActive() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // The stored switch defaults to "1", so night rest counts as on unless the setting holds
        // some other value.
        String s = PCKeyChainUtils.INSTANCE.getValues("PC_NightRest", "1");
        return !ignoreNightRest && "1".equals(s) && isInRestWindow();
    }

    private long getCurrentSeconds() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        String nowStr = TimeUtil.getCurrentTime();
        // Keeps the text from index 11 onward, which parseTimeToSeconds must be able to split on
        // colons into hours, minutes and optional seconds.
        String time = nowStr.substring(11, nowStr.length());
        return parseTimeToSeconds(time);
    }

    private boolean isInRestWindow() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        long startTime = getWakeTimeSeconds();
        long endTime = getSleepTimeSeconds();

        long now = getCurrentSeconds();
        // The window wraps midnight. With the defaults, wake is 25200 (07:00) and sleep is 82800
        // (23:00), so 06:30 (23400) and 23:30 (84600) are inside while 12:00 (43200) is outside.
        return (now <= startTime || now >= endTime);
    }

    private long getWakeTimeSeconds() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "char()", new Class[0], long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        String startStr = PCKeyChainUtils.INSTANCE.getValues("PC_WakeTime", "07:00");
        return parseTimeToSeconds(startStr);
    }

    private long getSleepTimeSeconds() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        String endStr = PCKeyChainUtils.INSTANCE.getValues("PC_SleepTime", "23:00");
        return parseTimeToSeconds(endStr);
    }

    public void setIgnoreNightRest() {
        ignoreNightRest = true;
    }
}
