/*
 * Stand-in for the cache library's Container: the cache applications by their info; the current
 * one is the application named "default".
 */
package com.goinglink.hollyhock.cache.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Container {

    public static final String DEFAULT_APPLICATION = "default";

    private final Map<String, CacheApplication> applications = new ConcurrentHashMap<String, CacheApplication>();

    public CacheApplication getCurrentCacheApplication() {
        return getCacheApplication(DEFAULT_APPLICATION);
    }

    public CacheApplication getCacheApplication(String applicationInfo) {
        return applications.computeIfAbsent(applicationInfo, CacheApplication::new);
    }
}
