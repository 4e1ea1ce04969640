/*
 * Single no-argument notice that an asynchronous step has finished.
 */
package com.jalnoren.plugin.admanager.callback;

/**
 * 简单回调
 **/
public interface SimpleCallback {
    void onComplete();
}
