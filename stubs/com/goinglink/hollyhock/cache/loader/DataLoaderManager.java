/*
 * Stand-in for the cache library's DataLoaderManager: reloads a cache with the loader that its
 * factory gives, and keeps the cache's status.
 */
package com.goinglink.hollyhock.cache.loader;

import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.processor.CrudException;

public class DataLoaderManager {

    private final AbstractDataLoaderFactory dataLoaderFactory;

    public DataLoaderManager(AbstractDataLoaderFactory dataLoaderFactory) {
        this.dataLoaderFactory = dataLoaderFactory;
    }

    /**
     * Clears the cache and runs its loader; a failure is kept in the cache's status and passed on.
     */
    public <T> void reloadCache(CacheInstance<T> cache) throws CacheLoadException, CrudException {
        cache.setStatus(false, "loading");
        try {
            cache.clear();
            dataLoaderFactory.getDataLoader(cache).reload();
        } catch (Exception e) {
            cache.setStatus(false, "load failed: " + e.getMessage());
            throw e;
        }
        cache.setStatus(true, "loaded");
    }
}
