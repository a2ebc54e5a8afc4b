/*
 * Stand-in for the cache library's factory of data loaders.
 */
package com.goinglink.hollyhock.cache.loader;

import com.goinglink.hollyhock.cache.core.CacheInstance;

public abstract class AbstractDataLoaderFactory {

    public abstract <T> DataLoader<T> getDataLoader(CacheInstance<T> cache);
}
