package com.jalnoren.aiolos.interfaces;

/** Session notifications that UploadManager gives to the page tracker. */
public interface PageCallback {
    /** A session (re)starts: whether it is a new session, the gap since the last pause, the session id. */
    void onPageChange(boolean isNewSession, long gap, String sessionId);

    /** The app's use time so far. */
    void onPageTimeout(long totalUsage);

    /** The app goes to the background (true) or comes back, at the given time. */
    void onPageStateChange(boolean isBackground, long time);
}
