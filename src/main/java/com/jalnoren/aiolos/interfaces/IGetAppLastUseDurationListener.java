package com.jalnoren.aiolos.interfaces;

/** Receives, once, the stored use time of the app's last run. */
public interface IGetAppLastUseDurationListener {
    void receive(long duration);
}
