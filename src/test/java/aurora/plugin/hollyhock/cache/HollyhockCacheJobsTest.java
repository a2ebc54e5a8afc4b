/*
 * Tests each job that the plug-in does for the host: the load at startup, HollyhockCacheGet,
 * HollyhockCacheUpdate, the registry's report, reload, the by-name operations, the named-cache
 * factory and the typed cache. JUnit 5 runs HostFixture's @BeforeEach before loadCodes, so the
 * code provider starts on a fresh instance with the caches already defined. Every test then has
 * the YES and NO records loaded and the key map code=YES at /parameter.
 */
package aurora.plugin.hollyhock.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uncertain.cache.ICache;
import uncertain.cache.INamedCacheFactory;
import uncertain.composite.CompositeMap;

/**
 * One test a job of the plug-in, each on the records that it gives.
 */
class HollyhockCacheJobsTest extends HostFixture {

    /**
     * Held as a field so that a test can change it; the cache holds clones, so a change shows only
     * after a reload or an update.
     */
    private final CompositeMap yes = record("code", "YES", "meaning", "Yes");
    private HollyhockCacheProvider codes;

    @BeforeEach
    void loadCodes() {
        dataProvider.addRecord("sys.code", yes);
        dataProvider.addRecord("sys.code", record("code", "NO", "meaning", "No"));
        codes = startProvider("code", "sys.code");
        context.putObject("/parameter/@code", "YES", true);
    }

    @Test
    void loadsTheBMRecordsAtStartup() {
        assertTrue(cacheFactory.isCacheEnabled("code"));
        // The loader factory must return this very provider for the cache's application name,
        // which startup registered.
        assertSame(codes, hollyhockCacheInstance.getDataLoaderFactory()
                .getProvider(codes.cache.getCacheInstance().getCacheDefinition().getApplicationCacheName()));
        assertEquals("No", ((CompositeMap) codes.getValue(record("code", "NO"))).get("meaning"));
    }

    @Test
    void getWritesTheCachedRecordAtValuePath() throws Exception {
        dataProvider.addRecord("inv.item", record("id", "A1", "kind", "tool"));
        start(enhancedProvider(), "item", "inv.item");
        // The cache name is resolved from the context each time the step runs, so one step reads
        // the code cache first and then the item cache.
        HollyhockCacheGet byName = get("${/config/@cache}", "/parameter");
        context.putObject("/config/@cache", "code", true);
        byName.run(runner);
        // No value path is set, so the record is written at /model and its meaning field reads as
        // /model/@meaning.
        assertEquals("Yes", context.getObject("/model/@meaning"));
        context.putObject("/config/@cache", "item", true);
        context.putObject("/parameter/@id", "A1", true);
        byName.setValuePath("/item");
        byName.run(runner);
        assertEquals("tool", ((Item) context.getObject("/item")).getKind());
        // Replaces the YES record with a plain string; the get then writes it at /plain unchanged.
        codes.put(record("code", "YES"), "Plain");
        HollyhockCacheGet plain = get("code", "/parameter");
        plain.setValuePath("/plain");
        plain.run(runner);
        assertEquals("Plain", context.getObject("/plain"));
    }

    @Test
    void updateRefreshesTheEntryFromTheBM() throws Exception {
        yes.put("meaning", "Yes again");
        HollyhockCacheUpdate byName = update("${/config/@cache}", "/parameter", "update");
        context.putObject("/config/@cache", "unknown", true);
        // An unknown cache name is skipped without an error; the second run, with code, refreshes
        // the entry.
        byName.run(runner);
        context.putObject("/config/@cache", "code", true);
        byName.run(runner);
        assertEquals("Yes again", ((CompositeMap) codes.getValue(record("code", "YES"))).get("meaning"));
    }

    @Test
    void reportsEachProvider() {
        // Set after startup but still shown, because the report reads the provider when it is
        // asked.
        codes.setCacheDesc("codes");
        CompositeMap report = (CompositeMap) HollyhockCacheProviderRegistry.getAllProvider().getChilds().get(0);
        assertEquals("codes", report.get("cacheDesc"));
        assertEquals("loaded", report.get(HollyhockCacheProviderRegistry.KEY_STATUS));
        // A provider that has just loaded reports a pastTime of 0.
        assertEquals(0L, report.get("pastTime"));
        assertEquals(report, HollyhockCacheProviderRegistry.getProviderFromName("code").getChilds().get(0));
    }

    @Test
    void reloadsByName() throws Exception {
        yes.put("meaning", "Reloaded");
        // reloadCache returns true, and the full reload reads the changed meaning.
        assertTrue(HollyhockCacheProviderRegistry.reloadCache("code"));
        assertEquals("Reloaded", ((CompositeMap) codes.getValue(record("code", "YES"))).get("meaning"));
    }

    @Test
    void usesACacheByName() throws Exception {
        CompositeMap maybe = record("code", "MAYBE");
        HollyhockCacheProviderRegistry.cachePut("code", maybe, "put by code");
        assertEquals("put by code", HollyhockCacheProviderRegistryTemp.cacheGet("code", maybe));
        HollyhockCacheProviderRegistry.removeCache("code", maybe);
        assertNull(HollyhockCacheProviderRegistry.cacheGet("code", maybe));
        yes.put("meaning", "Updated");
        assertTrue(HollyhockCacheProviderRegistry.updateCache("code", record("code", "YES"), context));
        // Only the key field of yes is used, so the whole record works as a key map.
        assertEquals("Updated", ((CompositeMap) HollyhockCacheProviderRegistry.cacheGet("code", yes)).get("meaning"));
        HollyhockCacheProviderRegistry.remove("code");
        // Once the provider is removed from the registry, cacheGet refuses the name.
        assertThrows(IllegalArgumentException.class, () -> HollyhockCacheProviderRegistry.cacheGet("code", yes));
    }

    @Test
    void servesNamedCachesToTheHost() {
        INamedCacheFactory factory = cacheFactory;
        ICache cache = factory.getNamedCache("code");
        // The named cache takes the made key directly, "YES" for code=YES, and holds the same
        // entries as the provider.
        assertEquals("Yes", ((CompositeMap) cache.getValue("YES")).get("meaning"));
        cache.setValue("MAYBE", "Maybe");
        assertEquals("Maybe", codes.getValue(record("code", "MAYBE")));
        cache.remove("MAYBE");
        assertNull(cache.getValue("MAYBE"));
        cache.clear();
        assertNull(cache.getValue("YES"));
        factory.getCache().setValue("k", "v");
        // getCache and getCacheReader read and write the same values.
        assertEquals("v", factory.getCacheReader().getValue("k"));
    }

    @Test
    void cachesTypedObjects() {
        dataProvider.addRecord("inv.item", record("id", "A1", "kind", "tool", "price", "12"));
        HollyhockEnhancedCacheProvider items = start(enhancedProvider(), "item", "inv.item");
        // The record's fields become an Item, and price "12" becomes the int 12.
        Item item = (Item) items.getValue(record("id", "A1"));
        assertEquals("tool", item.getKind());
        assertEquals(12, item.getPrice());
        items.removeKey("A1");
        // After removeKey, the enhanced provider throws on the miss instead of returning null.
        assertThrows(RuntimeException.class, () -> items.getValue(record("id", "A1")));
    }
}
