package com.jalnoren.listeners;

/**
 * 解压的结果
 */
public interface UpzipListener {

    void success();

    void fail();
}
