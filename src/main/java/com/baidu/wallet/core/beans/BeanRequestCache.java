package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the requests of the flow in progress (the pay request, password requests) by key, and whether a pay is on.
 */
public final class BeanRequestCache {
    private static final BeanRequestCache INSTANCE = new BeanRequestCache();

    private final Map<String, Object> requests = new HashMap<>();
    private volatile boolean paying;

    private BeanRequestCache() {
    }

    public static BeanRequestCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addBeanRequestToCache(String key, Object request) {
        requests.put(key, request);
    }

    public synchronized Object getBeanRequestFromCache(String key) {
        return requests.get(key);
    }

    public synchronized void removeBeanRequestFromCache(String key) {
        requests.remove(key);
    }

    public boolean isPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }
}
