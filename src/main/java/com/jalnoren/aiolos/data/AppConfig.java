package com.jalnoren.aiolos.data;

/**
 * One page-tracking record (PageTracker). A screen record has an empty sprite name; a view record has one. The
 * String slots start empty, as PageTracker tells the two kinds apart by {@code "".equals(spriteName)}.
 */
public class AppConfig {
    private String screenEnded = "";
    private String viewEnded = "";
    private String sessionId = "";
    private String spriteName = "";
    private String screenName = "";
    private String lastSpriteName = "";
    private String lastScreenName = "";
    private String note = "";
    private String kind = "";
    private String caption = "";
    private String level = "";
    private long screenStartTime;
    private long screenDuration;
    private long viewTime;
    private int viewCount;
    private int viewIndex;
    private int viewIndexInScreen;
    private int screenIndex;

    public String getScreenEnded() { return screenEnded; }
    public void setScreenEnded(String screenEnded) { this.screenEnded = screenEnded; }
    public String getViewEnded() { return viewEnded; }
    public void setViewEnded(String viewEnded) { this.viewEnded = viewEnded; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getSpriteName() { return spriteName; }
    public void setSpriteName(String spriteName) { this.spriteName = spriteName; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getLastSpriteName() { return lastSpriteName; }
    public void setLastSpriteName(String lastSpriteName) { this.lastSpriteName = lastSpriteName; }
    public String getLastScreenName() { return lastScreenName; }
    public void setLastScreenName(String lastScreenName) { this.lastScreenName = lastScreenName; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public long getScreenStartTime() { return screenStartTime; }
    public void setScreenStartTime(long screenStartTime) { this.screenStartTime = screenStartTime; }
    public long getScreenDuration() { return screenDuration; }
    public void setScreenDuration(long screenDuration) { this.screenDuration = screenDuration; }
    public long getViewTime() { return viewTime; }
    public void setViewTime(long viewTime) { this.viewTime = viewTime; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public int getViewIndex() { return viewIndex; }
    public void setViewIndex(int viewIndex) { this.viewIndex = viewIndex; }
    public int getViewIndexInScreen() { return viewIndexInScreen; }
    public void setViewIndexInScreen(int viewIndexInScreen) { this.viewIndexInScreen = viewIndexInScreen; }
    public int getScreenIndex() { return screenIndex; }
    public void setScreenIndex(int screenIndex) { this.screenIndex = screenIndex; }
}
