/*
 * Stand-in for the cache library's CacheInstance: a cache's rows in memory, by String key, with
 * its load status.
 */
package com.goinglink.hollyhock.cache.core;

import com.goinglink.hollyhock.cache.definition.CacheDefinition;
import com.goinglink.hollyhock.cache.processor.CrudException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheInstance<T> {

    private final CacheDefinition cacheDefinition;
    private final Map<String, List<T>> rows = new ConcurrentHashMap<String, List<T>>();
    private volatile boolean loaded = false;
    private volatile String statusdescription = "not loaded";

    public CacheInstance(CacheDefinition cacheDefinition) {
        this.cacheDefinition = cacheDefinition;
    }

    public String getName() {
        return cacheDefinition.getApplicationCacheName().getCacheName();
    }

    public CacheDefinition getCacheDefinition() {
        return cacheDefinition;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getCacheType() {
        return (Class<T>) cacheDefinition.getCacheType();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getStatusdescription() {
        return statusdescription;
    }

    public void setStatus(boolean loaded, String statusdescription) {
        this.loaded = loaded;
        this.statusdescription = statusdescription;
    }

    public ResultHolder<T> get(String key) {
        return new ResultHolder<T>(key, rows.getOrDefault(key, Collections.<T>emptyList()));
    }

    /**
     * The rows of the key that the definition makes from the parameter.
     */
    public ResultHolder<T> get(Object parameter) {
        return get(cacheDefinition.makeKey(parameter));
    }

    public void put(String key, T value) throws CacheStatusException, CrudException {
        rows.put(key, Collections.singletonList(value));
    }

    /**
     * Each row under its own key; the rows of a key replace what that key held.
     */
    public void put(List<T> values) throws CacheStatusException, CrudException {
        Map<String, List<T>> byKey = new LinkedHashMap<String, List<T>>();
        for (T value : values) {
            byKey.computeIfAbsent(cacheDefinition.makeKey(value), key -> new ArrayList<T>()).add(value);
        }
        rows.putAll(byKey);
    }

    public void remove(String key) throws CacheStatusException, CrudException {
        rows.remove(key);
    }

    public void clear() throws CrudException {
        rows.clear();
    }
}
