/*
 * Loads a BM's records into a named hollyhock cache and serves them by key. startup takes the
 * ICacheWrapper from the factory, registers this provider with the instance's loader factory and
 * in HollyhockCacheProviderRegistry, and then reloads. The DataLoaderManager calls back
 * initCacheData, which runs executeBM and queryBM. getValue, put, remove and the loads all build
 * their keys through the cache definition's makeKey, so they agree on the key. The setters must be
 * called before startup, key and loadBM at least.
 */
package aurora.plugin.hollyhock.cache;

import aurora.application.features.cache.ICacheProvider;
import aurora.bm.ICachedDataProvider;
import aurora.bm.IModelFactory;
import aurora.database.IResultSetConsumer;

import java.util.Date;
import java.util.LinkedList;

import uncertain.cache.ICache;
import uncertain.cache.INamedCacheFactory;
import uncertain.composite.CompositeMap;
import uncertain.composite.transform.GroupTransformer;
import uncertain.ocm.IObjectRegistry;

/**
 * Caches the records of a BM in the hollyhock cache named by its key. Loads run through the
 * DataLoaderManager and the AuroraDataLoaderFactory of the HollyhockCacheInstance.
 */
public class HollyhockCacheProvider implements IHollyhockCacheProvider {

    protected INamedCacheFactory cacheFactory;
    protected ICachedDataProvider cacheDataProvider;
    protected HollyhockCacheInstance hollyhockCacheInstance;

    /**
     * Null until startup, so calling any method that uses the cache before startup throws
     * NullPointerException.
     */
    protected ICacheWrapper cache;
    /**
     * Set to true only after a reload returns without error.
     */
    protected boolean inited = false;
    /**
     * Null until the first load succeeds; it is set after the load, not before.
     */
    protected Date lastReloadDate;

    protected String key;
    protected String cacheDesc;
    protected String loadBM;
    /**
     * Only "value" changes what executeBM stores; any other type stores whole records.
     */
    protected String type = ICacheProvider.VALUE_TYPE.record.name();
    /**
     * The name of the record field stored when type is value.
     */
    protected String value;
    protected String groupByFields;
    protected String reloadTopic;
    protected String reloadMessage;
    /**
     * Here it is only held and returned.
     */
    protected String recordSetRecordTagName = "record";
    /**
     * Here it is only held and returned.
     */
    protected IResultSetConsumer resultSetConsumer;

    /**
     * registry and modelFactory are not kept.
     */
    public HollyhockCacheProvider(IObjectRegistry registry, INamedCacheFactory cacheFactory,
            ICachedDataProvider cacheDataProvider, IModelFactory modelFactory,
            HollyhockCacheInstance hollyhockCacheInstance) {
        this.cacheFactory = cacheFactory;
        this.cacheDataProvider = cacheDataProvider;
        this.hollyhockCacheInstance = hollyhockCacheInstance;
    }

    /**
     * Takes the named cache, registers this provider for its loads and under its key, then loads.
     */
    @Override
    public boolean startup() {
        // The factory must return an ICacheWrapper, or the cast throws ClassCastException.
        cache = (ICacheWrapper) cacheFactory.getNamedCache(key);
        // Registers under the cache's application name so the loader for that cache comes back to
        // this provider; this must happen before reload, since the loader factory throws for a
        // cache with no provider.
        hollyhockCacheInstance.getDataLoaderFactory().registyProvider(
                cache.getCacheInstance().getCacheDefinition().getApplicationCacheName(), this);
        // Registered under key, the name that the registry's by-name calls take.
        HollyhockCacheProviderRegistry.put(key, this);
        reload();
        return true;
    }

    @Override
    public void shutdown() {
        HollyhockCacheProviderRegistry.remove(key);
    }

    /**
     * The DataLoaderManager clears the cache and loads it again through initCacheData; a failed
     * load is thrown as RuntimeException.
     */
    @Override
    public void reload() {
        try {
            hollyhockCacheInstance.getDataLoaderManager().reloadCache(cache.getCacheInstance());
        } catch (Exception e) {
            // The message reads, for example, "cache:code load failed!", with the loader's
            // exception kept as the cause.
            throw new RuntimeException(new StringBuilder("cache:").append(key)
                    .append(" load failed!").toString(), e);
        }
        // Reached only when the load returns, so a failed load leaves both fields unchanged.
        lastReloadDate = new Date();
        inited = true;
    }

    @Override
    public void initCacheData() throws Exception {
        // An empty query map asks for a full load; the in-memory data provider returns every
        // record of the BM for it.
        executeBM(new CompositeMap("parameter"), new CompositeMap("context"));
    }

    protected CompositeMap queryBM(String bm, CompositeMap queryMap, CompositeMap context)
            throws Exception {
        // The context is not passed on; only the BM name and the query map reach the data
        // provider.
        return cacheDataProvider.getCachedData(bm, queryMap);
    }

    /**
     * Stores the records that the query returns, each under its key, replacing what the key
     * held. With groupByFields each group's records are stored as one LinkedList; type value
     * stores the record's field named by getValue().
     */
    protected void executeBM(CompositeMap queryMap, CompositeMap context) throws Exception {
        if (loadBM == null)
            return;
        CompositeMap data = queryBM(loadBM, queryMap, context);
        // Nothing is stored, so entries already in the cache stay as they were.
        if (data == null || data.getChilds() == null)
            return;
        if (groupByFields != null) {
            // A one-level config: the records are grouped on groupByFields, and each group is
            // named level1.
            CompositeMap config = new CompositeMap();
            CompositeMap level1 = new CompositeMap();
            level1.put("group_key_fields", groupByFields);
            level1.put("record_name", "level1");
            config.addChild(level1);
            // Each child of the result is one group, and its children are the records of that
            // group.
            data = GroupTransformer.transformByConfig(data, config);
            for (CompositeMap group : data.getChilds()) {
                // For example, two sys.code records with code YES (lang en and fr), grouped on
                // code, become one entry "YES" that holds a list of both.
                cache.setValue(makeKey(group), new LinkedList<Object>(group.getChilds()));
            }
            // The grouped path ignores type and value.
            return;
        }
        for (CompositeMap record : data.getChilds()) {
            // With type "value" and value "meaning", the YES record stores just "Yes"; otherwise
            // the whole record is stored.
            cache.setValue(makeKey(record),
                    ICacheProvider.VALUE_TYPE.value.name().equals(type) ? record.get(getValue()) : record);
        }
    }

    /**
     * The entry of the key that the map gives, or null on a miss.
     */
    @Override
    public Object getValue(CompositeMap keyMap) {
        return cache.getValue(makeKey(keyMap));
    }

    public void put(CompositeMap keyMap, Object value) {
        // Stores any object under the key made from the map, whatever the type setting is; the
        // next reload replaces it.
        cache.setValue(makeKey(keyMap), value);
    }

    public void remove(CompositeMap parameter) {
        // Takes a key map, while removeKey takes a key that is already made, such as "YES".
        removeKey(makeKey(parameter));
    }

    public void removeKey(String key) {
        cache.remove(key);
    }

    /**
     * Runs the load BM with the query and stores what it returns.
     */
    public void update(CompositeMap queryMap, CompositeMap context) throws Exception {
        // Nothing is removed first, so if the query returns no records the old entry stays.
        executeBM(queryMap, context);
    }

    protected String makeKey(CompositeMap keyMap) {
        // With the key field "code", the map {code: YES} gives the key "YES", the same string that
        // the named cache takes directly.
        return cache.getCacheInstance().getCacheDefinition().makeKey(keyMap);
    }

    public ICache getCache() {
        return cache;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getCacheDesc() {
        return cacheDesc;
    }

    public void setCacheDesc(String cacheDesc) {
        this.cacheDesc = cacheDesc;
    }

    @Override
    public String getReloadTopic() {
        return reloadTopic;
    }

    public void setReloadTopic(String reloadTopic) {
        this.reloadTopic = reloadTopic;
    }

    @Override
    public String getReloadMessage() {
        return reloadMessage;
    }

    public void setReloadMessage(String reloadMessage) {
        this.reloadMessage = reloadMessage;
    }

    @Override
    public Date getLastReloadDate() {
        return lastReloadDate;
    }

    @Override
    public String getRecordSetRecordTagName() {
        return recordSetRecordTagName;
    }

    public void setRecordSetRecordTagName(String recordSetRecordTagName) {
        this.recordSetRecordTagName = recordSetRecordTagName;
    }

    /**
     * This is the configured field name; it is a different method from getValue(CompositeMap),
     * which reads the cache.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public IResultSetConsumer getResultSetConsumer() {
        return resultSetConsumer;
    }

    public void setResultSetConsumer(IResultSetConsumer resultSetConsumer) {
        this.resultSetConsumer = resultSetConsumer;
    }

    public void setLoadBM(String loadBM) {
        this.loadBM = loadBM;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGroupByFields(String groupByFields) {
        this.groupByFields = groupByFields;
    }
}
