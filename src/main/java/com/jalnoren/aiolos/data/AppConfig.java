package com.jalnoren.aiolos.data;

/**
 * One page-tracking record (PageTracker). A screen record has an empty title; a view record has the sprite name
 * as title. The String slots start empty, as PageTracker tells the two kinds apart by {@code "".equals(title)}.
 */
public class AppConfig {
    private String durationMillis = "";
    private String subtitle = "";
    private String name = "";
    private String title = "";
    private String mode = "";
    private String hint = "";
    private String flag = "";
    private String note = "";
    private String kind = "";
    private String caption = "";
    private String level = "";
    private long widthPx;
    private long startMillis;
    private long endMillis;
    private int heightPx;
    private int retryCount;
    private int maxRetry;
    private int label;

    public String getDurationMillis() { return durationMillis; }
    public void setDurationMillis(String durationMillis) { this.durationMillis = durationMillis; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public long getWidthPx() { return widthPx; }
    public void setWidthPx(long widthPx) { this.widthPx = widthPx; }
    public long getStartMillis() { return startMillis; }
    public void setStartMillis(long startMillis) { this.startMillis = startMillis; }
    public long getEndMillis() { return endMillis; }
    public void setEndMillis(long endMillis) { this.endMillis = endMillis; }
    public int getHeightPx() { return heightPx; }
    public void setHeightPx(int heightPx) { this.heightPx = heightPx; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public int getMaxRetry() { return maxRetry; }
    public void setMaxRetry(int maxRetry) { this.maxRetry = maxRetry; }
    public int getLabel() { return label; }
    public void setLabel(int label) { this.label = label; }
}
