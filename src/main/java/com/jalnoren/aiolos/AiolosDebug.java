package com.jalnoren.aiolos;

/** Whether the SDK logs what it does (off unless the host turns it on). */
public class AiolosDebug {
    private static final AiolosDebug instance = new AiolosDebug();
    private volatile boolean debug;

    private AiolosDebug() {
    }

    public static AiolosDebug getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
