/*
 * Stand-in for the cache library's ApplicationCacheName: a cache's name within its application.
 */
package com.goinglink.hollyhock.cache.definition;

import java.util.Objects;

public class ApplicationCacheName {

    private final String applicationInfo;
    private final String cacheName;

    public ApplicationCacheName(String applicationInfo, String cacheName) {
        this.applicationInfo = applicationInfo;
        this.cacheName = cacheName;
    }

    public String getApplicationInfo() {
        return applicationInfo;
    }

    public String getCacheName() {
        return cacheName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ApplicationCacheName
                && applicationInfo.equals(((ApplicationCacheName) other).applicationInfo)
                && cacheName.equals(((ApplicationCacheName) other).cacheName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationInfo, cacheName);
    }
}
