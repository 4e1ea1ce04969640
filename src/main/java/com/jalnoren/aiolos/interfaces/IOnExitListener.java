package com.jalnoren.aiolos.interfaces;

/** Told once the final upload at exit has been answered, or given up on. */
public interface IOnExitListener {
    void onExit();
}
