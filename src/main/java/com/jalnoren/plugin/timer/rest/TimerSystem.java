/*
 * Counts seconds of use on use-time pages against a configured allowance and triggers rest
 * screens, timed hints and a one-off story download. start loads settings into fields and restores
 * use time saved by an earlier stop if that stop lies within the rest duration. It then runs a
 * TickHandler every second on the calling thread's Looper, and stop persists the count and a stop
 * timestamp. Values go to PCKeyChainUtils when ParentCenterPao reports a login and to SpUtil
 * otherwise, except the stop time, which always reaches the key chain. reloadSettings must run
 * before the expiry and rest-window checks, because they read restDuration.
 */
package com.jalnoren.plugin.timer.rest;

import android.os.Handler;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.AlarmPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TimerSystem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dailyUseMinutes;
    private String dailyRestMinutes;
    /**
     * Seconds of use permitted before isTimeUp turns true; for example, 20 minutes at timeScale 1
     * gives 1200.
     */
    private int allowedSeconds;
    /**
     * Rest length in seconds, not divided by timeScale. It both expires saved use time and bounds
     * the rest window that starts at REST_START.
     */
    private int restDuration;
    /**
     * Written by getTipType and read by the tick's hint branch, so hasTip must refresh it before
     * AlarmPao.showHint uses it.
     */
    private String tipType;
    private String babyAlarmEnabled;
    /**
     * Built by appending ":00" to the stored HH:mm so that getTipType can match
     * DateUtil.getCurHHmmss exactly.
     */
    private String brushTipTime;
    private String eatTipTime;
    private String noonTipTime;
    private String sittingTip;
    /**
     * Seconds counted in this session: one per tick while a use-time page shows, and set to 0 when
     * rest starts or stop runs.
     */
    private int usedSeconds;
    /**
     * Set once the download has been requested; nothing in this class sets it back to false.
     */
    public boolean storyDownloaded = false;
    /**
     * Debug-only override in seconds, consumed by the next reloadSettings.
     */
    public int pendingDebugTime = 0;
    private TickHandler tickHandler;
    /**
     * 时间加速模式 1表示正常速度，N表示N倍速
     */
    private int timeScale = 1;

    private static class SystemHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final TimerSystem instance = new TimerSystem();
    }

    public static TimerSystem getInstance() {


        // Every method except resetUsedToAllowed, rewindUsedTime and the TickHandler internals'
        // base calls first offers the call to a Robust patch through PatchProxy.proxy and returns
        // the patch's result when isSupported is true.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], TimerSystem.class);
        if (patchProxyResult.isSupported) {
            return (TimerSystem) patchProxyResult.result;
        }
        return SystemHolder.instance;
    }

    public void init() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return;
        }
        if (App.get().debug) {
            timeScale = 1;
        }
        reloadSettings();
    }

    public void start() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        if (ApkUtil.isInternationalApp()) return;   //国际渠道不处理计时休息
        // Settings load before accumulateUsedTime because its expiry check reads restDuration.
        reloadSettings();
        accumulateUsedTime();
        if (tickHandler == null) {
            // A Handler built with no arguments binds to the calling thread's Looper, so start
            // must run on a thread that has one.
            tickHandler = new TickHandler();
        }
        // startTicking clears any pending tick first, so repeated start calls do not run two
        // chains.
        tickHandler.startTicking();
    }

    public void stop() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        if (ApkUtil.isInternationalApp()) return;   //国际渠道不处理计时休息
        LogUtil.e("TimerSystem stopTime");
        // Without a handler nothing is saved, so stopping a timer that is not running leaves the
        // stored use time and stop time unchanged.
        if (tickHandler != null) {
            tickHandler.stopTicking();
            tickHandler = null;
            // The count is saved before being zeroed so the next start can restore it through
            // accumulateUsedTime.
            saveUsedTime(usedSeconds + "");
            usedSeconds = 0;
            saveStopTime();
        }
    }

    public void reloadSettings() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        String cfg = PCKeyChainUtils.INSTANCE.getValues("PC_TimeSetting", "0");
        // "1" selects separate weekday and weekend limits; any other value, including the default
        // "0", uses the single daily pair.
        if ("1".equals(cfg)) {
            loadPrSettings();
        } else {
            loadDefaultSettings();
        }
        //调试模式下使用临时设置的时长
        if (App.get().debug && pendingDebugTime != 0) {
            // Places the limit pendingDebugTime seconds past the current count and clears the
            // override, so it applies to this reload only; for example, used 500 and pending 30
            // gives 530.
            allowedSeconds = usedSeconds + pendingDebugTime;
            pendingDebugTime = 0;
        } else {
            // For example, a stored "20" at timeScale 1 gives 1200 seconds; at timeScale 4,
            // integer division gives 300.
            allowedSeconds = 60 * IntegerUtil.str2Int(dailyUseMinutes, 20) / timeScale;
        }
        restDuration = 60 * IntegerUtil.str2Int(dailyRestMinutes, 3);
        babyAlarmEnabled = PCKeyChainUtils.INSTANCE.getValues("PC_BabyAlarm", "0");
        brushTipTime = PCKeyChainUtils.INSTANCE.getValues("PC_BrushTip", "07:30") + ":00";
        eatTipTime = PCKeyChainUtils.INSTANCE.getValues("PC_EatTip", "18:00") + ":00";
        noonTipTime = PCKeyChainUtils.INSTANCE.getValues("PC_NoonTip", "13:00") + ":00";
        sittingTip = PCKeyChainUtils.INSTANCE.getValues("PC_SittingTip", "1");
    }

    private void accumulateUsedTime() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "long()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        String usingTime;
        String stopTime;
        // Reads the store that saveUsedTime and saveStopTime write for the current login state.
        if (ParentCenterPao.isLogin()) {
            usingTime = PCKeyChainUtils.INSTANCE.getValues("USE_TIME", "0");
            stopTime = PCKeyChainUtils.INSTANCE.getValues("USE_OUT_TIME", "0");
        } else {
            usingTime = SpUtil.getString("USE_TIME", "0");
            stopTime = SpUtil.getString("USE_OUT_TIME", "0");
        }
        long curTimeStamp = System.currentTimeMillis() / 1000;
        // Saved time is restored only if it is non-zero and the last stop lies no more than
        // restDuration seconds before now. For example, with a stop at 1000 and restDuration 180,
        // now 1150 keeps it, while now 1200 clears it inside resetUsedIfExpired. A "0" value skips
        // the expiry call entirely.
        if (!"0".equals(usingTime) && !resetUsedIfExpired(stopTime, curTimeStamp)) {
            int savedTime = IntegerUtil.str2Int(usingTime);
            usedSeconds += savedTime;
            LogPao.addGameLog("继续游戏时长 = " + usedSeconds, "123", 1);
            // Clearing the stored value after adding it keeps a later start from adding the same
            // seconds twice.
            saveUsedTime("0");
        }
    }

    public boolean resetUsedIfExpired(String stopTime, long curTimeStamp) {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stopTime, curTimeStamp}, this, changeQuickRedirect, false, "do(String,long)", new Class[]{String.class, long.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // On expiry the stored use time is reset to "0" here, so callers need only the returned
        // flag.
        boolean timeOut = isTimestampExpired(stopTime, curTimeStamp, restDuration);
        if (timeOut) {
            LogPao.addGameLog("清空游戏时长", "123", 1);
            saveUsedTime("0");
            return true;
        }
        return false;
    }

    public boolean isTimestampExpired(String stopTime, long curTimeStamp, int restDuration) {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stopTime, new Long(curTimeStamp), new Integer(restDuration)}, this, changeQuickRedirect, false, "do(String,long,int)", new Class[]{String.class, long.class, int.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        boolean timeOut = true;
        try {
            long lastStopTime = Long.parseLong(stopTime);
            // Not expired only when the clock has not gone back before the stop time and the gap
            // is within restDuration. A stored "0" parses to 0, so any real clock gives an expired
            // result.
            timeOut = !(curTimeStamp >= lastStopTime && curTimeStamp - lastStopTime <= restDuration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            timeOut = true;
        }
        return timeOut;
    }

    private void saveStopTime() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "this()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        long st = System.currentTimeMillis() / 1000;
        PCKeyChainUtils.INSTANCE.setKeyData("USE_OUT_TIME", st + "");
        // The key chain always receives the stop time; SpUtil also gets it only when not logged
        // in, matching where accumulateUsedTime reads it.
        if (!ParentCenterPao.isLogin())
            SpUtil.putString("USE_OUT_TIME", st + "");

    }

    private boolean isTimeUp() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "void()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        boolean nightRest = NightRestRule.getInstance().isNightRestActive();
        // True once usedSeconds reaches allowedSeconds (for example, 1200 of 1200), or whenever
        // night rest is active, whatever the count.
        return nightRest || usedSeconds - allowedSeconds >= 0;
    }

    private void downloadStoryIfNeeded() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "break()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        if (!storyDownloaded) {
            LogUtil.e("isDownloadStory " + usedSeconds + " " + allowedSeconds);
            // Requests the download at most once, and only outside night rest. The count test
            // holds whenever usedSeconds is within 30000 of allowedSeconds; for example, with
            // allowedSeconds 1200 any non-negative count meets it.
            if (!NightRestRule.getInstance().isNightRestActive() && usedSeconds - allowedSeconds >= -30000) {
                storyDownloaded = true;
                RestPao.downloadStory();
            }
        }
    }

    public String getTipType() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Reset to "0" on every call, so a tip lasts only for the one second whose HH:mm:ss string
        // matches a configured time.
        tipType = "0";
        if ("1".equals(babyAlarmEnabled)) {
            String now = DateUtil.getCurHHmmss();
            // Checked in the order brush, eat, noon, giving "1", "2" or "3"; if two settings share
            // a time, the earlier type wins.
            if (brushTipTime.equals(now)) {
                tipType = "1";
            } else if (eatTipTime.equals(now)) {
                tipType = "2";
            } else if (noonTipTime.equals(now)) {
                tipType = "3";
            }
        }
        return tipType;
    }

    public boolean hasTip() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        return !"0".equals(getTipType());
    }

    private void loadDefaultSettings() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "catch()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        dailyUseMinutes = PCKeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime", "20");
        dailyRestMinutes = PCKeyChainUtils.INSTANCE.getValues("PC_Daily_RestTime", "3");
    }

    private void loadPrSettings() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "class()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        // Weekend and weekday pairs have their own keys and defaults: 45 and 30 minutes on
        // weekends against 15 and 10 on weekdays.
        boolean isWeekend = DateUtil.todayIsWeekend();
        if (isWeekend) {
            dailyUseMinutes = PCKeyChainUtils.INSTANCE.getValues("PC_PR_Weekend_UseTime", "45");
            dailyRestMinutes = PCKeyChainUtils.INSTANCE.getValues("PC_PR_Weekend_RestTime", "30");
        } else {
            dailyUseMinutes = PCKeyChainUtils.INSTANCE.getValues("PC_PR_Weekday_UseTime", "15");
            dailyRestMinutes = PCKeyChainUtils.INSTANCE.getValues("PC_PR_Weekday_RestTime", "10");
        }
    }

    private void saveUsedTime(String s) {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        // Logged-in users keep the value in the key chain and others in SpUtil; this method writes
        // only one of the two.
        if (ParentCenterPao.isLogin())
            PCKeyChainUtils.INSTANCE.setKeyData("USE_TIME", s);
        else
            SpUtil.putString("USE_TIME", s);
    }

    private boolean isResting() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        int diff = getRemainingRestSeconds();
        return diff >= 0;
    }

    private void startRest() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "final()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        usedSeconds = 0;
        RestPao.showRest();
    }

    private int getRemainingRestSeconds() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "float()", new Class[0], int.class);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        String restStart;
        if (ParentCenterPao.isLogin()) {
            restStart = PCKeyChainUtils.INSTANCE.getValues("REST_START", "0");
        } else {
            restStart = SpUtil.getString("REST_START", "0");
        }
        // "0" marks no recorded rest start. A non-numeric stored value makes Long.parseLong throw,
        // and nothing here catches it.
        if (!"0".equals(restStart)) {
            long restStartTime = Long.parseLong(restStart);
            long nowTime = System.currentTimeMillis() / 1000;
            long restEndTime = restStartTime + restDuration;
            // For example, a rest started at 1000 with restDuration 180 ends at 1180. At now 1100
            // the result is 80; at 1180, or before 1000, it is -1.
            if (nowTime >= restStartTime && nowTime < restEndTime) {
                return (int) (restEndTime - nowTime);
            }
        }
        return -1;
    }

    public int refreshRestRemaining() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], int.class);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        // Reloading first makes restDuration follow the current settings, including a
        // weekday/weekend change.
        reloadSettings();
        int remaining = getRemainingRestSeconds();
        if (remaining >= 0) {
            return remaining;
        }
        return -1;
    }

    public void resetUsedToAllowed() {
        // The next counted tick then finds isTimeUp true.
        usedSeconds = allowedSeconds;
    }

    public void rewindUsedTime() {
        // Leaves ten seconds: after ten counted ticks, usedSeconds equals allowedSeconds and rest
        // begins.
        usedSeconds = allowedSeconds - 10;
    }

    private long saveRestStart() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "short()", new Class[0], long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        long now = System.currentTimeMillis() / 1000;
        if (ParentCenterPao.isLogin())
            PCKeyChainUtils.INSTANCE.setKeyData("REST_START", now + "");
        else
            SpUtil.putString("REST_START", now + "");

        return now;
    }

    public void resetUsage() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()", new Class[0], void.class);
        if ((patchProxyResult.isSupported)) {
            return;
        }
        // Clears both the in-memory count and the persisted value, so a later start restores
        // nothing.
        usedSeconds = 0;
        saveUsedTime("0");
    }


    /**
     * Handler that is also its own Runnable: each run posts itself again one second later, forming
     * the tick loop that drives counting, hints and rest.
     */
    private class TickHandler extends Handler implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        void startTicking() {


            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class);
            if ((patchProxyResult.isSupported)) {
                return;
            }
            // Clearing first keeps a second startTicking call from leaving two self-reposting runs
            // in the queue.
            stopTicking();
            post(this);
        }

        void stopTicking() {


            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class);
            if ((patchProxyResult.isSupported)) {
                return;
            }
            //移除所有未执行的任务
            removeCallbacksAndMessages(null);
        }

        @Override
        public void run() {


            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class);
            if ((patchProxyResult.isSupported)) {
                return;
            }
            // Rescheduling before any other step keeps the loop going whichever branch runs below.
            postDelayed(this, 1000);
            downloadStoryIfNeeded();
            // Branch order sets priority: a flagged rest wins, then a due hint, and only after
            // both is time counted. Counting happens only while ActivityPageUtil.isUseTimeAct is
            // true.
            if (UseTimer.INSTANCE.isResting()) {    //已标记直接休息时，立即进入休息
                UseTimer.INSTANCE.setResting(false);
                long startSec = saveRestStart();
                PCKeyChainUtils.INSTANCE.setKeyData("EYE_REST_START", startSec + "");
                startRest();
            } else if (hasTip()) {
                AlarmPao.showHint(tipType);
            } else if (ActivityPageUtil.isUseTimeAct()) {

                ++usedSeconds;

                // While a rest window opened earlier is still open, each counted tick calls
                // startRest again, zeroing the count and showing the rest screen.
                if (isResting()) {
                    startRest();
                } else if (isTimeUp()) {
                    // Saving the start time opens the rest window that isResting checks, so later
                    // counted ticks take the branch above until restDuration has passed.
                    RestPao.firstToRest();
                    saveRestStart();
                    startRest();
                }
            }
        }
    }
}
