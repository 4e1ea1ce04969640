package com.jalnoren.plugin.parentcenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次游戏时段: the start and end times (ms) of one run of an app, and the course it belongs to.
 */
public class GameTime {
    /** Start of the run (ms); also the key the run is stored under. */
    public long startTime;
    public String appKey;
    public String appName;
    /** The app's age from its metadata APP_AGE. */
    public String age;
    /** The course age of the app used for scoring. */
    public int age_2;
    /** Play time in seconds, summed by calculateGameTime. */
    public long totalTime;
    /** The course position: "1" language, "2" maths, "3" art, "4" life, "5" school. */
    public String type;
    public String unitId;
    public String course_id;
    public String subject_id;
    /** "1" when the app belongs to a course. */
    public String is_belongcourse;
    public int score;
    public List<Long> startTimes = new ArrayList<>();
    public List<Long> endTimes = new ArrayList<>();

    public void addStartTime(long time) {
        startTimes.add(time);
    }

    public void addEndTime(long time) {
        endTimes.add(time);
    }

    /** Sums, in seconds, each start with the first end that follows it. */
    public void calculateGameTime() {
        long total = 0;
        int e = 0;
        for (Long start : startTimes) {
            while (e < endTimes.size() && endTimes.get(e) < start) {
                e++;
            }
            if (e < endTimes.size()) {
                total += endTimes.get(e) - start;
                e++;
            }
        }
        totalTime = total / 1000;
    }
}
