/*
 * Creates one AuroraDataLoader per requested cache and picks its provider by the cache
 * definition's ApplicationCacheName. A provider must be registered through registyProvider before
 * getDataLoader is asked for that cache; otherwise a RuntimeException naming the cache is thrown.
 * The concurrent map allows registration and lookup to happen on different threads.
 */
package aurora.plugin.hollyhock.cache;

import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.definition.ApplicationCacheName;
import com.goinglink.hollyhock.cache.loader.AbstractDataLoaderFactory;
import com.goinglink.hollyhock.cache.loader.DataLoader;

import java.util.concurrent.ConcurrentHashMap;

public class AuroraDataLoaderFactory extends AbstractDataLoaderFactory {

    /**
     * Keyed by application and cache name; registering a second provider under the same key
     * replaces the earlier one.
     */
    protected ConcurrentHashMap<ApplicationCacheName, IHollyhockCacheProvider> applicationCacheNamedProviders;

    public AuroraDataLoaderFactory() {
        applicationCacheNamedProviders = new ConcurrentHashMap<ApplicationCacheName, IHollyhockCacheProvider>();
    }

    @Override
    public <CacheDTO> DataLoader<CacheDTO> getDataLoader(CacheInstance<CacheDTO> cache) {
        IHollyhockCacheProvider provider = applicationCacheNamedProviders.get(cache.getCacheDefinition()
                .getApplicationCacheName());
        if (provider == null) {
            // cannot get provider, the provider must be registered first
            throw new RuntimeException(new StringBuilder("cache:").append(cache.getName())
                    .append(" cannot get cache provider,please registry provider first!").toString());
        }
        // A new loader is built on each call; only the provider is shared between loaders for the
        // same key.
        return new AuroraDataLoader<CacheDTO>(cache, provider);
    }

    public void registyProvider(ApplicationCacheName applicationCacheName, IHollyhockCacheProvider provider) {
        applicationCacheNamedProviders.put(applicationCacheName, provider);
    }

    public IHollyhockCacheProvider getProvider(ApplicationCacheName applicationCacheName) {
        return applicationCacheNamedProviders.get(applicationCacheName);
    }
}
