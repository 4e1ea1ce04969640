package com.jalnoren.plugin.parentcenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成就: a course unit and the play time of each of its apps.
 */
public class MilestoneBean {
    public String unitId;
    /** Seconds since 1970. */
    public long updateTime;
    public boolean takeEffect;
    public String message;
    public String advancedMsg;
    private List<UnitApp> apps = new ArrayList<>();

    public void addUnitApp(String packName, long time) {
        UnitApp app = new UnitApp();
        app.packName = packName;
        app.time = time;
        apps.add(app);
    }

    public List<UnitApp> getApps() {
        return apps;
    }

    public static class UnitApp {
        public String packName;
        /** Play time in seconds. */
        public long time;
    }
}
