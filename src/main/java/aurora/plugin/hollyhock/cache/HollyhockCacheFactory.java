/*
 * Serves named caches to the uncertain framework as ICacheWrapper objects over hollyhock
 * CacheInstances taken from the container. The unnamed reader, writer and cache accessors all
 * return one in-memory MapBasedCache. A string name is resolved against the container's current
 * cache application. Wrappers are created lazily and kept in a map for later calls. Creation uses
 * a check, lock, check-again sequence, so concurrent first requests for one name build only a
 * single wrapper. setNamedCache is refused, so named caches can only come from the container.
 */
package aurora.plugin.hollyhock.cache;

import com.goinglink.hollyhock.cache.container.Container;
import com.goinglink.hollyhock.cache.container.ContainerHolder;
import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.definition.ApplicationCacheName;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import uncertain.cache.ICache;
import uncertain.cache.ICacheReader;
import uncertain.cache.ICacheWriter;
import uncertain.cache.INamedCacheFactory;
import uncertain.cache.MapBasedCache;
import uncertain.ocm.IObjectRegistry;

/**
 * INamedCacheFactory backed by hollyhock caches, a MapBasedCache serves as the
 * default cache.
 */
public class HollyhockCacheFactory implements INamedCacheFactory {

    public static final String DEFAULT_FACTORY_NAME = "InRedis";

    /**
     * Returned by getCacheReader, getCacheWriter and getCache; it is separate from the hollyhock
     * caches held in applicationCacheNamedCacheMap.
     */
    protected MapBasedCache mDefaultCache = new MapBasedCache();
    protected String mName = DEFAULT_FACTORY_NAME;

    protected ConcurrentHashMap<ApplicationCacheName, ICacheWrapper> applicationCacheNamedCacheMap;
    protected Container cacheContainer;
    /**
     * Guards only the creation path in getNamedCacheFromCacheApplication; plain lookups go through
     * the concurrent map without taking it.
     */
    protected Lock lock;

    protected HollyhockCacheInstance hollyhockCacheInstance = null;

    public HollyhockCacheFactory(IObjectRegistry registry) {
        applicationCacheNamedCacheMap = new ConcurrentHashMap<ApplicationCacheName, ICacheWrapper>();
        cacheContainer = ContainerHolder.getInstance().getContainer();
        lock = new ReentrantLock();

        hollyhockCacheInstance = (HollyhockCacheInstance) registry
                .getInstanceOfType(HollyhockCacheInstance.class);
    }

    public ICacheReader getCacheReader() {
        return mDefaultCache;
    }

    public ICacheWriter getCacheWriter() {
        return mDefaultCache;
    }

    public ICache getCache() {
        return mDefaultCache;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Enabled means the hollyhock instance behind the wrapper reports itself loaded; the wrapper
     * is created on demand if this is the first request for the name.
     */
    public boolean isCacheEnabled(String name) {
        ICacheWrapper cache = (ICacheWrapper) this.getNamedCache(name);
        return cache.getCacheInstance().isLoaded();
    }

    protected ICacheWrapper getNamedCacheFromCacheApplication(
            ApplicationCacheName applicationCacheName) {
        ICacheWrapper cache = applicationCacheNamedCacheMap.get(applicationCacheName);
        if (cache == null) {
            lock.lock();
            try {
                // check again under the lock
                cache = applicationCacheNamedCacheMap.get(applicationCacheName);
                if (cache == null) {
                    CacheInstance<Object> cacheInstance = cacheContainer
                            .getCacheApplication(applicationCacheName.getApplicationInfo())
                            .getCache(applicationCacheName.getCacheName());
                    cache = new ICacheWrapper(cacheInstance);
                    applicationCacheNamedCacheMap.put(applicationCacheName, cache);
                }
            } finally {
                lock.unlock();
            }
        }
        return cache;
    }

    public ICacheWrapper getNamedCache(ApplicationCacheName applicationCacheName) {
        ICacheWrapper cache = applicationCacheNamedCacheMap.get(applicationCacheName);
        if (cache == null) {
            cache = getNamedCacheFromCacheApplication(applicationCacheName);
        }
        return cache;
    }

    @Override
    public ICache getNamedCache(String name) {
        // The key combines the current cache application with the given name, so the same string
        // reaches a different cache when the current application differs.
        ApplicationCacheName applicationCacheName = new ApplicationCacheName(cacheContainer
                .getCurrentCacheApplication().getApplicationInfo(), name);
        ICacheWrapper cache = applicationCacheNamedCacheMap.get(applicationCacheName);
        if (cache == null) {
            cache = getNamedCacheFromCacheApplication(applicationCacheName);
        }
        return cache;
    }

    @Override
    public void setNamedCache(String name, ICache cache) {
        // Named caches come only from the hollyhock container; callers cannot install their own.
        throw new RuntimeException("cannot set cache in HollyhockCacheFactory!");
    }
}
