/*
 * Builds a fresh host before each test. It clears the provider registry, starts
 * HollyhockCacheInstance from the Spring config, defines the code cache (CompositeMaps keyed by
 * code) and the item cache (Items keyed by id) on the current CacheApplication, and makes the
 * HollyhockCacheFactory. The helpers start providers the way the host does, with key and loadBM
 * set before startup, and build records and get and update steps. JUnit 5 makes a new instance for
 * each test method, so the fields start fresh, but HollyhockCacheProviderRegistry.providerMap is
 * static and must be cleared.
 */
package aurora.plugin.hollyhock.cache;

import aurora.bm.MemoryCachedDataProvider;
import aurora.plugin.spring.SpringInstance;

import com.goinglink.hollyhock.cache.container.CacheApplication;
import com.goinglink.hollyhock.cache.container.ContainerHolder;

import org.junit.jupiter.api.BeforeEach;

import uncertain.composite.CompositeMap;
import uncertain.ocm.IObjectRegistry;
import uncertain.ocm.ObjectRegistryImpl;
import uncertain.proc.ProcedureRunner;

/**
 * Does the host's part for the tests: the registry, the Spring config, HollyhockCacheInstance,
 * the application's caches and HollyhockCacheFactory; providers are started as the host starts
 * them.
 */
abstract class HostFixture {

    protected IObjectRegistry registry = new ObjectRegistryImpl();
    protected HollyhockCacheInstance hollyhockCacheInstance;
    /**
     * The container's current application, defined again in startHost for each test.
     */
    protected CacheApplication application = ContainerHolder.getInstance().getContainer().getCurrentCacheApplication();
    protected MemoryCachedDataProvider dataProvider = new MemoryCachedDataProvider();
    protected HollyhockCacheFactory cacheFactory;
    protected CompositeMap context = new CompositeMap("context");
    protected ProcedureRunner runner = new ProcedureRunner(context);

    @BeforeEach
    void startHost() {
        // Cleared so that the reports and lookups see only this test's providers;
        // reportsEachProvider reads child 0.
        HollyhockCacheProviderRegistry.providerMap.clear();
        hollyhockCacheInstance = new HollyhockCacheInstance(registry, new SpringInstance("hollyhock-cache-spring.xml"));
        hollyhockCacheInstance.startup();
        // Defined before the factory is made and before any provider starts, since startup looks
        // up the cache by key.
        application.defineCache("code", CompositeMap.class, "code");
        application.defineCache("item", Item.class, "id");
        cacheFactory = new HollyhockCacheFactory(registry);
    }

    /**
     * The type parameter returns the provider as its own type, so an enhanced provider keeps its
     * type.
     */
    protected <P extends HollyhockCacheProvider> P start(P provider, String key, String loadBM) {
        provider.setKey(key);
        provider.setLoadBM(loadBM);
        provider.startup();
        return provider;
    }

    protected HollyhockCacheProvider startProvider(String key, String loadBM) {
        return start(new HollyhockCacheProvider(registry, cacheFactory, dataProvider, null, hollyhockCacheInstance),
                key, loadBM);
    }

    protected HollyhockEnhancedCacheProvider enhancedProvider() {
        return new HollyhockEnhancedCacheProvider(registry, cacheFactory, dataProvider, null, hollyhockCacheInstance);
    }

    /**
     * The arguments are name and value pairs, as in ("id", "A1") for the key map id=A1.
     */
    protected static CompositeMap record(String... fields) {
        CompositeMap record = new CompositeMap("record");
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    /**
     * No value path is set, so the step's default applies and writes to /model.
     */
    protected static HollyhockCacheGet get(String cacheName, String keyPath) {
        HollyhockCacheGet get = new HollyhockCacheGet();
        get.setCacheName(cacheName);
        get.setKeyPath(keyPath);
        return get;
    }

    /**
     * The type is, for example, "update" to reload the entry or "delete" to remove it.
     */
    protected static HollyhockCacheUpdate update(String cacheName, String updatePath, String type) {
        HollyhockCacheUpdate update = new HollyhockCacheUpdate();
        update.setCacheName(cacheName);
        update.setUpdatePath(updatePath);
        update.setType(type);
        return update;
    }

    /** The application's type of the typed cache. */
    public static class Item {
        /**
         * id is the item cache's key field in startHost; one test defines the key field as kind
         * instead.
         */
        private String id;
        private String kind;
        private int price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
