/*
 * Adapts a hollyhock cache to the DataLoader contract by pairing one CacheInstance with the
 * IHollyhockCacheProvider that fills it. The cache framework asks the loader for its cache and
 * calls reload, which runs the provider's initCacheData. Any exception from the provider reaches
 * the caller wrapped in a CacheLoadException.
 */
package aurora.plugin.hollyhock.cache;

import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.loader.CacheLoadException;
import com.goinglink.hollyhock.cache.loader.DataLoader;
import com.goinglink.hollyhock.cache.processor.CrudException;

/**
 * A Aurora-specific DataLoader, the real loading of the data is delegated to
 * the IHollyhockCacheProvider.
 */
public class AuroraDataLoader<CacheDTO> implements DataLoader<CacheDTO> {

    
    private final IHollyhockCacheProvider cacheProvider;
    private final CacheInstance<CacheDTO> cache;
    
    public AuroraDataLoader(CacheInstance<CacheDTO> cache, IHollyhockCacheProvider cacheProvider) {
        super();
        this.cacheProvider = cacheProvider;
        this.cache = cache;
    }

    
    

    @Override
    public CacheInstance<CacheDTO> getCache() {
        return cache;
    }

    @Override
    public void reload() throws CacheLoadException, CrudException {
        initCacheData();
    }




    /**
     * Every exception from the provider, checked or unchecked, is wrapped, so callers of reload
     * see only CacheLoadException from this body.
     */
    protected void initCacheData() throws CacheLoadException, CrudException {
        try {

            cacheProvider.initCacheData();
        } catch (Exception e) {
            throw new CacheLoadException(e);
        }
    }

}
