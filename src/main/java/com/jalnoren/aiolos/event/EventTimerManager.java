/*
 * Times events between a start call and an end call, keyed by event id, and turns each finished
 * one into a SettingsInfo handed to EventLogic's buffer. A start stores an EventEntry with the
 * start second. An end computes duration as now minus start minus accumulated time, then removes
 * the entry. pause can add the span from lastTime to currentTime to every open entry's accumulated
 * time, which the end then subtracts. init must run before startEvent, which otherwise meets a
 * null map.
 */
package com.jalnoren.aiolos.event;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.data.SettingsInfo;
import com.jalnoren.aiolos.storage.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EventTimerManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private static final EventTimerManager instance = new EventTimerManager();
    /**
     * One entry per id: starting the same id again replaces the old entry, losing its start and
     * accumulated time.
     */
    private Map<String, EventEntry> eventMap;//记录打开页面的时间点，默认一个页面一次
    private long lastTime;//上一次在前台停留的时间点
    private long currentTime;//当前时间点
    /**
     * pause does work only while this is true and resets it afterwards.
     */
    private boolean dirty=false;

    private EventTimerManager() {
    }

    public static synchronized EventTimerManager getInstance() {
        return instance;
    }


    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "do(Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;

        eventMap = new HashMap<String, EventEntry>();
    }


    /**
     * Per-event timing state, all in seconds from TimeUtil.currentSeconds.
     */
    class EventEntry{

        public static ChangeQuickRedirect changeQuickRedirect;

        private String eventId;//事件ID，进去页面的ID
        private long startTime;//页面的打开时间
        private long duration;//页面的停留时长
        /**
         * Seconds subtracted from the elapsed time when the event ends, and only
         * accumulateDurations increases it.
         */
        private long accumulated;//切换后台的停留时长
        //缓存参数
        private String param1;
        private String param2;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getAccumulated() {
            return accumulated;
        }

        public void setAccumulated(long accumulated) {
            this.accumulated = accumulated;
        }

        public String getParam1() {
            return param1;
        }

        public void setParam1(String param1) {
            this.param1 = param1;
        }

        public String getParam2() {
            return param2;
        }

        public void setParam2(String param2) {
            this.param2 = param2;
        }
    }






    public void pause(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While dirty, pause stamps currentTime, adds the span to all open entries and clears the
        // flag, so a repeated pause does not add the span twice.
        if(dirty){
            currentTime = TimeUtil.currentSeconds();
            accumulateDurations();
            dirty=false;
        }
    }

    public void onResume(){
    }



    //累加进入时间
    private void accumulateDurations(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With lastTime at zero or below nothing is added; for example, lastTime 100 and
        // currentTime 130 add 30 to every open entry.
        if(lastTime>0){
            long thisTime = currentTime - lastTime;
            if(eventMap != null && eventMap.size()>0){
                EventEntry tempEventEntry = null;
                for(Map.Entry<String, EventEntry> entry:eventMap.entrySet()){
                    tempEventEntry = entry.getValue();
                    tempEventEntry.setAccumulated(tempEventEntry.getAccumulated()+thisTime);
                }
            }
        }
    }



    //mapping eventid -->entry
    public void startEvent(String eventId){
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        long startTime = TimeUtil.currentSeconds();
        EventEntry eventEntry = new EventEntry();
        eventEntry.setEventId(eventId);
        eventEntry.setStartTime(startTime);
        // Replaces any running entry with the same id, restarting its timing; without parameters,
        // the end event carries null param1 and param2.
        eventMap.put(eventId,eventEntry);

    }

    public void startEventWithParams(String eventId,String param1,String param2){
        if (PatchProxy.proxy(new Object[]{eventId, param1, param2}, this, changeQuickRedirect, false, "do(String,String,String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        long startTime = TimeUtil.currentSeconds();
        EventEntry eventEntry = new EventEntry();
        eventEntry.setEventId(eventId);
        eventEntry.setStartTime(startTime);
        eventEntry.setParam1(param1);
        eventEntry.setParam2(param2);
        // The same as startEvent, but the parameters are cached on the entry and copied into the
        // end event's param1 and param2.
        eventMap.put(eventId,eventEntry);

    }



    //mapping eventid -->entry
    public void endEvent(String eventId){
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty map, a map not yet created or an unknown id makes this a no-op.
        if(eventMap != null && eventMap.size()>0) {
            EventEntry tempEventEntry = null;
            tempEventEntry = eventMap.get(eventId);

            if (tempEventEntry != null) {

                long now = TimeUtil.currentSeconds();
                // For example, started at 1000 and ended at 1100 with 30 accumulated gives a
                // duration of 70.
                long duration = now - tempEventEntry.getStartTime()-tempEventEntry.getAccumulated();

                tempEventEntry.setDuration(duration);
                //将信息转换为Settings 写到 EventLogic 即可
                SettingsInfo settingsInfo = new SettingsInfo();
                settingsInfo.setEventId(tempEventEntry.getEventId());
                settingsInfo.setSessionId(AiolosBuildInfo.sessionId);
                // Type is "10" rather than the "0" of count events, time holds the start second,
                // and value holds the duration as text, such as "70".
                settingsInfo.setType("10");
                settingsInfo.setTime("" + tempEventEntry.getStartTime());
                settingsInfo.setValue(""+tempEventEntry.getDuration());
                if(AiolosDebug.getInstance().isDebug()) {
                    Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】" + "endEvent:[eventid:" + eventId + "][duration: + " + tempEventEntry.getDuration() + " +]");
                }
                settingsInfo.setParam1(tempEventEntry.getParam1());
                settingsInfo.setParam2(tempEventEntry.getParam2());
                settingsInfo.setAppVersion(AiolosBuildInfo.versionName);
                // The event only enters EventLogic's in-memory buffer here, and
                // EventLogic.endTiming writes it to the cache file after this returns.
                EventLogic.getInstance().addEvent(settingsInfo);

                //清理掉key
                eventMap.remove(eventId);
            }
        }
    }


}
