/*
 * Holds one LocationInfoBean for the whole process behind an eagerly built singleton. Because the
 * field is volatile, a reference set on one thread is seen by the next read on another, with no
 * lock.
 */
package com.sylafen.publiclib.cache;

import com.sylafen.publiclib.bean.response.main.LocationInfoBean;

/**
 * Keeps the last uploaded location for the app's lifetime.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    // Set on OkHttp's thread, read on the main thread.
    private volatile LocationInfoBean location;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * null until a location is set.
     */
    public LocationInfoBean getLocation() {
        return location;
    }

    public void setLocation(LocationInfoBean location) {
        this.location = location;
    }
}
