/*
 * Runs the plug-in end to end in place of the host. It starts HollyhockCacheInstance from a Spring
 * config, defines two caches on the current CacheApplication and keeps BM records in memory to
 * answer the queries. It then starts a plain provider for sys_code and an enhanced provider for
 * the typed currency cache, reads both caches into one context through HollyhockCacheGet steps on
 * a ProcedureRunner, refreshes one entry with HollyhockCacheUpdate, and prints the context and the
 * registry's report. The steps must run in this order, because provider startup uses the
 * instance's loader objects and looks up the named cache and its definition by key.
 */
import aurora.bm.MemoryCachedDataProvider;
import aurora.plugin.hollyhock.cache.HollyhockCacheFactory;
import aurora.plugin.hollyhock.cache.HollyhockCacheGet;
import aurora.plugin.hollyhock.cache.HollyhockCacheInstance;
import aurora.plugin.hollyhock.cache.HollyhockCacheProvider;
import aurora.plugin.hollyhock.cache.HollyhockCacheProviderRegistry;
import aurora.plugin.hollyhock.cache.HollyhockCacheUpdate;
import aurora.plugin.hollyhock.cache.HollyhockEnhancedCacheProvider;
import aurora.plugin.spring.SpringInstance;

import com.goinglink.hollyhock.cache.container.CacheApplication;
import com.goinglink.hollyhock.cache.container.ContainerHolder;

import uncertain.composite.CompositeMap;
import uncertain.ocm.IObjectRegistry;
import uncertain.ocm.ObjectRegistryImpl;
import uncertain.proc.ProcedureRunner;

/**
 * Does the host's part: starts the plug-in over a few BM records, reads both caches in a
 * procedure context, updates one entry, and prints the context and the caches' report.
 */
public class HollyhockCacheExample {

    public static void main(String[] args) throws Exception {
        IObjectRegistry registry = new ObjectRegistryImpl();
        HollyhockCacheInstance hollyhockCacheInstance = new HollyhockCacheInstance(registry,
                new SpringInstance("hollyhock-cache-spring.xml"));
        // Must come before any provider startup, which calls getDataLoaderFactory and
        // getDataLoaderManager on this instance.
        hollyhockCacheInstance.startup();

        // the application's caches: the type of their entries and their key fields
        CacheApplication application = ContainerHolder.getInstance().getContainer().getCurrentCacheApplication();
        // With "code" as the key field, the records YES and NO become two entries keyed "YES" and
        // "NO", stored as the CompositeMaps themselves.
        application.defineCache("sys_code", CompositeMap.class, "code");
        // Entries of this cache are Currency objects, keyed by their currencyCode.
        application.defineCache("currency", Currency.class, "currencyCode");

        // the BM records that the host would query from its database
        MemoryCachedDataProvider dataProvider = new MemoryCachedDataProvider();
        // Kept in a variable so it can be changed below; queries return clones of the records, so
        // that change reaches the cache only through a later load.
        CompositeMap yes = record("code", "YES", "meaning", "Yes");
        dataProvider.addRecord("sys.sys_code", yes);
        dataProvider.addRecord("sys.sys_code", record("code", "NO", "meaning", "No"));
        // Every field is a string here, including precision "2" for the Currency's int field.
        dataProvider.addRecord("gld.gld_currency", record("currencyCode", "USD", "name", "US Dollar", "precision", "2"));
        dataProvider.addRecord("gld.gld_currency", record("currencyCode", "JPY", "name", "Yen", "precision", "0"));

        HollyhockCacheFactory cacheFactory = new HollyhockCacheFactory(registry);
        // The null is the IModelFactory, which the constructor does not keep.
        HollyhockCacheProvider codes = new HollyhockCacheProvider(registry, cacheFactory, dataProvider, null,
                hollyhockCacheInstance);
        // The key names both the cache to load and the registry entry, so it must be set before
        // startup.
        codes.setKey("sys_code");
        codes.setCacheDesc("system codes");
        // Without a load BM, executeBM returns early and the cache stays empty.
        codes.setLoadBM("sys.sys_code");
        // Loads every sys.sys_code record, because the initial load passes an empty query map.
        codes.startup();
        HollyhockEnhancedCacheProvider currencies = new HollyhockEnhancedCacheProvider(registry, cacheFactory,
                dataProvider, null, hollyhockCacheInstance);
        currencies.setKey("currency");
        currencies.setCacheDesc("currencies");
        currencies.setLoadBM("gld.gld_currency");
        currencies.startup();

        CompositeMap context = new CompositeMap("context");
        // The true argument creates the missing /parameter node; its code attribute is the key
        // field, so the get step finds the YES entry.
        context.putObject("/parameter/@code", "YES", true);
        // The key map for the currency cache, USD, whose entry is a Currency.
        context.putObject("/currency_key/@currencyCode", "USD", true);
        ProcedureRunner runner = new ProcedureRunner(context);
        get("sys_code", "/parameter", "/model/code").run(runner);
        get("currency", "/currency_key", "/model/currency").run(runner);

        // the record changes in the database; the update entry refreshes its cache entry
        yes.put("meaning", "Yes, updated");
        // No type is set, so the step uses its default; the map at /parameter (code YES) is the
        // query for the load BM, so only that record is read again.
        HollyhockCacheUpdate update = new HollyhockCacheUpdate();
        update.setCacheName("sys_code");
        update.setUpdatePath("/parameter");
        update.run(runner);
        get("sys_code", "/parameter", "/model/updated_code").run(runner);

        // The context now holds /model/code, /model/currency and /model/updated_code, the last
        // showing "Yes, updated".
        System.out.println(context.toXML());
        System.out.println(HollyhockCacheProviderRegistry.getAllProvider().toXML());
    }

    /**
     * Builds a get step that looks up the key map at keyPath in the named cache and writes the
     * entry at valuePath.
     */
    private static HollyhockCacheGet get(String cacheName, String keyPath, String valuePath) {
        HollyhockCacheGet get = new HollyhockCacheGet();
        get.setCacheName(cacheName);
        get.setKeyPath(keyPath);
        get.setValuePath(valuePath);
        return get;
    }

    /**
     * fields alternate name and value, so ("code", "YES", "meaning", "Yes") gives code=YES and
     * meaning=Yes; an odd count throws ArrayIndexOutOfBoundsException at fields[i + 1].
     */
    private static CompositeMap record(String... fields) {
        CompositeMap record = new CompositeMap("record");
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }
}
