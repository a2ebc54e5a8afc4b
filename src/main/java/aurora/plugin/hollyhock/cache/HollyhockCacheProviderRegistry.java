/*
 * A static, process-wide table of IHollyhockCacheProviders keyed by cache name, used to read,
 * write, update, reload and describe caches. Each operation looks the provider up by name first.
 * removeCache, updateCache and cachePut do nothing when the provider is absent or not a
 * HollyhockCacheProvider. reloadCache and cacheGet throw IllegalArgumentException instead.
 * getAllProvider and getProviderFromName build CompositeMap reports with one record per provider.
 * Each record holds the provider's last reload time, its reload mode and the status description of
 * its hollyhock cache instance.
 */
package aurora.plugin.hollyhock.cache;

import aurora.application.features.cache.ICacheProvider;
import aurora.application.features.cache.PeriodModeCacheProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import uncertain.composite.CompositeMap;

public class HollyhockCacheProviderRegistry {

    public static final String KEY_STATUS = "statusDesc";
    /**
     * A concurrent map, so providers can be added and removed from any thread; put replaces an
     * earlier provider registered under the same name.
     */
    public static Map<String, IHollyhockCacheProvider> providerMap = new ConcurrentHashMap<String, IHollyhockCacheProvider>();

    public static CompositeMap getAllProvider() {
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe and these static methods can run concurrently.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CompositeMap result = new CompositeMap("result");
        Set<Map.Entry<String, IHollyhockCacheProvider>> entrySet = providerMap.entrySet();
        for (Map.Entry<String, IHollyhockCacheProvider> entry : entrySet) {
            ICacheProvider provider = entry.getValue();
            boolean periodMode = false;
            if (provider == null) {
                // skip current entry
                continue;
            }
            CompositeMap record = new CompositeMap("record");
            // The report uses the map key as the cache name, whereas getProviderFromName reports
            // provider.getKey().
            record.put("cacheName", entry.getKey());
            record.put("cacheDesc", provider.getCacheDesc());
            record.put("reloadTopic", provider.getReloadTopic());
            record.put("reloadMessage", provider.getReloadMessage());
            Date date = provider.getLastReloadDate();
            if (date != null) {
                String dateStr = formatter.format(date);
                record.put("lastReloadDate", dateStr);
                // Elapsed whole seconds since the last reload, truncated; for example, a reload
                // 90500 ms ago gives 90.
                long pastTime = (new Date().getTime() - date.getTime()) / 1000;
                record.put("pastTime", pastTime);
            } else {
                // Empty strings keep both columns present in every record when the provider
                // reports no reload date.
                record.put("lastReloadDate", "");
                record.put("pastTime", "");
            }
            if (provider instanceof PeriodModeCacheProvider) {
                periodMode = true;
                record.put("reloadType", "periodMode");
                record.put("reloadInterval",
                        ((PeriodModeCacheProvider) provider).getRefreshInterval());
            } else {
                record.put("reloadType", "");
                record.put("reloadInterval", "");
            }
            // The status column is filled by casting the provider to HollyhockCacheProvider and
            // its cache to ICacheWrapper.
            HollyhockCacheProvider hollyhockCacheProvider = (HollyhockCacheProvider) provider;
            ICacheWrapper cacheWrapper = (ICacheWrapper) hollyhockCacheProvider.getCache();
            record.put(KEY_STATUS, cacheWrapper.getCacheInstance().getStatusdescription());
            // Non-periodic providers are inserted at the front and periodic ones are appended. The
            // report therefore lists non-periodic caches first, in reverse iteration order,
            // followed by periodic caches in iteration order.
            if (!periodMode) {
                result.addChild(0, record);
            } else {
                result.addChild(record);
            }
        }
        return result;
    }

    /**
     * Builds the same record layout as getAllProvider for a single name; an unregistered name
     * yields a result element with no children.
     */
    public static CompositeMap getProviderFromName(String cacheName) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CompositeMap result = new CompositeMap("result");
        ICacheProvider provider = providerMap.get(cacheName);
        if (provider != null) {
            CompositeMap record = new CompositeMap("record");
            record.put("cacheName", provider.getKey());
            record.put("cacheDesc", provider.getCacheDesc());
            record.put("reloadTopic", provider.getReloadTopic());
            record.put("reloadMessage", provider.getReloadMessage());
            Date date = provider.getLastReloadDate();
            if (date != null) {
                String dateStr = formatter.format(date);
                record.put("lastReloadDate", dateStr);
                long pastTime = (new Date().getTime() - date.getTime()) / 1000;
                record.put("pastTime", pastTime);
            } else {
                record.put("lastReloadDate", "");
                record.put("pastTime", "");
            }
            if (provider instanceof PeriodModeCacheProvider) {
                record.put("reloadType", "periodMode");
                record.put("reloadInterval",
                        ((PeriodModeCacheProvider) provider).getRefreshInterval());
            } else {
                record.put("reloadType", "");
                record.put("reloadInterval", "");
            }
            HollyhockCacheProvider hollyhockCacheProvider = (HollyhockCacheProvider) provider;
            ICacheWrapper cacheWrapper = (ICacheWrapper) hollyhockCacheProvider.getCache();
            record.put(KEY_STATUS, cacheWrapper.getCacheInstance().getStatusdescription());
            result.addChild(record);
        }
        return result;
    }

    public static void put(String cacheName, IHollyhockCacheProvider provider) {
        providerMap.put(cacheName, provider);
    }

    public static ICacheProvider getProvider(String cacheName) {
        return providerMap.get(cacheName);
    }

    public static boolean reloadCache(String cacheName) throws Exception {
        ICacheProvider provider = getProvider(cacheName);
        if (provider == null) {
            throw new IllegalArgumentException(new StringBuilder("cache:").append(cacheName)
                    .append(" may not registry its CacheProvider!").toString());
        }
        // Reloading is delegated to the provider; true is returned whenever reload completes
        // without an exception.
        provider.reload();
        return true;
    }

    /**
     * An unregistered name or a provider of another type makes this a no-op with no signal to the
     * caller.
     */
    public static void removeCache(String cacheName, CompositeMap context) {
        ICacheProvider provider = getProvider(cacheName);
        if (provider == null) {
            return;
        }
        if (!(provider instanceof HollyhockCacheProvider)) {
            return;
        }
        ((HollyhockCacheProvider) provider).remove(context);
    }

    public static void remove(String cacheName) {
        providerMap.remove(cacheName);
    }

    /**
     * Returns false for an unregistered name or a provider of another type; true means the update
     * was handed to the HollyhockCacheProvider.
     */
    public static boolean updateCache(String cacheName, CompositeMap queryMap, CompositeMap context)
            throws Exception {
        ICacheProvider provider = getProvider(cacheName);
        if (provider == null) {
            return false;
        }
        if (!(provider instanceof HollyhockCacheProvider)) {
            return false;
        }
        ((HollyhockCacheProvider) provider).update(queryMap, context);
        return true;
    }

    public static void cachePut(String cacheName, CompositeMap keyMap, Object value)
            throws Exception {
        ICacheProvider provider = getProvider(cacheName);
        if (provider == null) {
            return;
        }
        if (!(provider instanceof HollyhockCacheProvider)) {
            return;
        }
        ((HollyhockCacheProvider) provider).put(keyMap, value);
    }

    /**
     * Unlike the write helpers, lookup failures here are raised as IllegalArgumentException, both
     * for an unregistered name and for a provider that is not a HollyhockCacheProvider.
     */
    public static Object cacheGet(String cacheName, CompositeMap keyMap) throws Exception {
        ICacheProvider provider = getProvider(cacheName);
        if (provider == null) {
            throw new IllegalArgumentException(new StringBuilder("cache:").append(cacheName)
                    .append(" may not registry its CacheProvider!").toString());
        }
        if (!(provider instanceof HollyhockCacheProvider)) {
            throw new IllegalArgumentException(new StringBuilder(
                    "only  HollyhockCacheProvider can remove:").append(cacheName).toString());
        }

        return ((HollyhockCacheProvider) provider).getValue(keyMap);
    }
}
