package com.jalnoren.aiolos.data;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The values one module (ModuleManager) gathers while it is open, with its times in seconds: startTime = when it
 * opened, saveTime = when it was saved, duration = how long it was open. A subclass says which keys it accepts
 * and writes its record to the module cache file.
 */
public abstract class BaseCache {
    protected Map<String, String> cacheMap = new HashMap<>();
    private boolean enabled;
    private long saveTime;
    private long duration;
    private long startTime;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public long getSaveTime() { return saveTime; }
    public void setSaveTime(long saveTime) { this.saveTime = saveTime; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }

    public void put(String key, String value) {
        cacheMap.put(key, value);
    }

    public void putAll(Map<String, String> values) {
        if (values != null) {
            cacheMap.putAll(values);
        }
    }

    public void clear() {
        cacheMap.clear();
    }

    public abstract void saveToFile(Context context, File file);

    public abstract boolean isAccountKey(String key);

    public abstract boolean isIgnoredKey(String key);
}
