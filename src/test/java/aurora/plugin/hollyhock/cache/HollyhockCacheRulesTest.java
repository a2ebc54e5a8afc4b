/*
 * Tests the rules and error paths under the jobs: HollyhockCacheGet's checks of its attributes and
 * key path, cache names taken from the context, grouped record sets, HollyhockCacheUpdate's checks
 * and delete type, the registry's handling of unknown names, load failures, the ICacheWrapper and
 * factory rules, and the refusals of HollyhockEnhancedCacheProvider. Each test starts from
 * HostFixture's fresh host, which defines the code and item caches but starts no provider, so each
 * test starts the providers it needs.
 */
package aurora.plugin.hollyhock.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aurora.database.IResultSetConsumer;

import com.goinglink.hollyhock.cache.loader.CacheLoadException;

import java.util.List;

import org.junit.jupiter.api.Test;

import uncertain.composite.CompositeMap;

/**
 * The rules and error paths that the jobs rest on.
 */
class HollyhockCacheRulesTest extends HostFixture {

    @Test
    void getReportsMissingAttributesAndWrongKeys() {
        startProvider("code", "sys.code");
        context.putObject("/parameter/@code", "YES", true);
        HollyhockCacheGet noValuePath = get("code", "/parameter");
        noValuePath.setValuePath(null);
        // A missing cacheName, keyPath or valuePath each gives an error that names the attribute.
        assertTrue(assertThrows(Exception.class, () -> get(null, "/parameter").run(runner)).getMessage().contains("cacheName"));
        assertTrue(assertThrows(Exception.class, () -> get("code", null).run(runner)).getMessage().contains("keyPath"));
        assertTrue(assertThrows(Exception.class, () -> noValuePath.run(runner)).getMessage().contains("valuePath"));
        // A key path with nothing at it gives an error that names the path.
        assertTrue(assertThrows(Exception.class, () -> get("code", "/nothing").run(runner)).getMessage().contains("/nothing"));
        // /parameter/@code points at a String rather than a key map, and the error says so.
        assertTrue(assertThrows(Exception.class, () -> get("code", "/parameter/@code").run(runner)).getMessage().contains("String"));
    }

    @Test
    void getResolvesTheCacheNameAndWritesRecordSetsWithTheTagName() throws Exception {
        dataProvider.addRecord("sys.code", record("code", "YES", "lang", "en"));
        CompositeMap unnamed = record("code", "YES", "lang", "fr");
        // A record with no name checks which tag the rows are written with.
        unnamed.setName(null);
        dataProvider.addRecord("sys.code", unnamed);
        HollyhockCacheProvider codes = new HollyhockCacheProvider(registry, cacheFactory, dataProvider, null,
                hollyhockCacheInstance);
        // Grouping on code gathers both YES records into one list entry.
        codes.setGroupByFields("code");
        start(codes, "code", "sys.code");
        context.putObject("/parameter/@code", "YES", true);
        context.putObject("/parameter/@cache", "code", true);
        get("${/parameter/@cache}", "/parameter").run(runner);
        List<CompositeMap> rows = ((CompositeMap) context.getObject("/model")).getChilds();
        // The list is written as a record set under /model, one row for each record.
        assertEquals(2, rows.size());
        assertEquals("fr", rows.get(1).get("lang"));
        // The unnamed row gets the provider's default record tag, "record".
        assertEquals("record", rows.get(1).getName());
    }

    @Test
    void updateChecksItsDataFirstAndRemovesForOtherTypes() throws Exception {
        dataProvider.addRecord("sys.code", record("code", "YES"));
        HollyhockCacheProvider codes = startProvider("code", "sys.code");
        // With nothing at /parameter yet, the error names that path even though cacheName is also
        // null, so the data is checked before the name.
        assertTrue(assertThrows(Exception.class, () -> update(null, "/parameter", "update").run(runner)).getMessage().contains("/parameter"));
        context.putObject("/parameter/@code", "YES", true);
        // An unknown name is skipped without an error.
        update("unknown", "/parameter", "update").run(runner);
        // Type "delete" removes the entry instead of reloading it.
        update("code", "/parameter", "delete").run(runner);
        assertNull(codes.getValue(record("code", "YES")));
    }

    @Test
    void registryRefusesOrSkipsUnknownNames() throws Exception {
        CompositeMap key = record("code", "YES");
        // Reloading or reading an unknown name throws IllegalArgumentException, updateCache
        // returns false, and cachePut and removeCache pass without an error.
        assertThrows(IllegalArgumentException.class, () -> HollyhockCacheProviderRegistry.reloadCache("unknown"));
        assertThrows(IllegalArgumentException.class, () -> HollyhockCacheProviderRegistry.cacheGet("unknown", key));
        assertFalse(HollyhockCacheProviderRegistry.updateCache("unknown", key, context));
        HollyhockCacheProviderRegistry.cachePut("unknown", key, "value");
        HollyhockCacheProviderRegistry.removeCache("unknown", key);
    }

    @Test
    void loaderNeedsARegisteredProviderAndWrapsItsFailure() {
        // No provider has registered for the code cache yet, so no loader can be made for it.
        assertThrows(RuntimeException.class, () -> hollyhockCacheInstance.getDataLoaderFactory()
                .getDataLoader(application.getCache("code")));
        // A data provider whose every query throws.
        HollyhockCacheProvider failing = new HollyhockCacheProvider(registry, cacheFactory, (bm, queryMap) -> {
            throw new IllegalStateException("database down");
        }, null, hollyhockCacheInstance);
        RuntimeException e = assertThrows(RuntimeException.class, () -> start(failing, "code", "sys.code"));
        // The RuntimeException that reload throws keeps the loader's CacheLoadException as its
        // cause.
        assertInstanceOf(CacheLoadException.class, e.getCause());
        assertFalse(cacheFactory.isCacheEnabled("code"));
        // The failed cache stays disabled, and its status description carries the message of the
        // original exception.
        assertTrue(application.getCache("code").getStatusdescription().contains("database down"));
    }

    @Test
    void wrapperAndFactoryRules() throws Exception {
        // No provider has loaded the item cache, so it is not enabled.
        assertFalse(cacheFactory.isCacheEnabled("item"));
        ICacheWrapper items = (ICacheWrapper) cacheFactory.getNamedCache("item");
        // The key must be a String; an Integer is refused.
        assertThrows(RuntimeException.class, () -> items.getValue(1));
        // On the plain wrapper a miss gives null.
        assertNull(items.getValue("A1"));
        Item first = new Item();
        first.setId("A1");
        Item second = new Item();
        second.setId("A1");
        // Two Items with the same id are put in directly, so the lookup of that key finds a
        // duplicate and throws.
        items.getCacheInstance().put(List.of(first, second));
        assertThrows(RuntimeException.class, () -> items.getValue("A1"));
        // The factory refuses to have a named cache set on it.
        assertThrows(RuntimeException.class, () -> cacheFactory.setNamedCache("item", items));
    }

    @Test
    void enhancedProviderRefusesMissesDuplicatesOtherTypesAndConsumers() {
        dataProvider.addRecord("inv.item", record("id", "A1"));
        dataProvider.addRecord("inv.item", record("id", "A1"));
        HollyhockEnhancedCacheProvider items = start(enhancedProvider(), "item", "inv.item");
        // Two records with id A1 are a duplicate, and a miss such as B2 throws too.
        assertThrows(RuntimeException.class, () -> items.getValue(record("id", "A1")));
        assertThrows(RuntimeException.class, () -> items.getValue(record("id", "B2")));
        HollyhockEnhancedCacheProvider values = enhancedProvider();
        values.setType("value");
        // The typed provider refuses the value type at startup, and a result set consumer as well.
        assertThrows(RuntimeException.class, () -> start(values, "item", "inv.item"));
        HollyhockEnhancedCacheProvider consuming = enhancedProvider();
        consuming.setResultSetConsumer(new IResultSetConsumer() {
        });
        assertThrows(RuntimeException.class, () -> start(consuming, "item", "inv.item"));
    }

    @Test
    void enhancedProviderMakesOneObjectAGroup() {
        // The item cache is defined again with kind as its key field.
        application.defineCache("item", Item.class, "kind");
        dataProvider.addRecord("inv.item", record("id", "A1", "kind", "tool"));
        dataProvider.addRecord("inv.item", record("id", "A2", "kind", "tool"));
        HollyhockEnhancedCacheProvider kinds = enhancedProvider();
        kinds.setGroupByFields("kind");
        start(kinds, "item", "inv.item");
        // The two tool records make a group, and the typed provider stores it as one Item rather
        // than as a list.
        assertEquals("tool", ((Item) kinds.getValue(record("kind", "tool"))).getKind());
    }
}
