/*
 * Stand-in for the cache library's cache application: the caches that the application defines,
 * by name.
 */
package com.goinglink.hollyhock.cache.container;

import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.definition.ApplicationCacheName;
import com.goinglink.hollyhock.cache.definition.CacheDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheApplication {

    private final String applicationInfo;
    private final Map<String, CacheInstance<Object>> caches = new ConcurrentHashMap<String, CacheInstance<Object>>();

    public CacheApplication(String applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public String getApplicationInfo() {
        return applicationInfo;
    }

    /**
     * Defines a new, empty cache of that name, replacing one defined before.
     */
    public CacheInstance<Object> defineCache(String name, Class<?> cacheType, String... keyFields) {
        CacheInstance<Object> cache = new CacheInstance<Object>(new CacheDefinition(
                new ApplicationCacheName(applicationInfo, name), cacheType, keyFields));
        caches.put(name, cache);
        return cache;
    }

    public CacheInstance<Object> getCache(String name) {
        CacheInstance<Object> cache = caches.get(name);
        if (cache == null) {
            throw new IllegalArgumentException(new StringBuilder("cache ").append(name)
                    .append(" is not defined in application ").append(applicationInfo).toString());
        }
        return cache;
    }
}
