/*
 * Stand-in for the cache library's loader of one cache's data.
 */
package com.goinglink.hollyhock.cache.loader;

import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.processor.CrudException;

public interface DataLoader<T> {

    CacheInstance<T> getCache();

    void reload() throws CacheLoadException, CrudException;
}
