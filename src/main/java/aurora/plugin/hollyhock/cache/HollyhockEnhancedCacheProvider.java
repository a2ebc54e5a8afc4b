/*
 * A deprecated HollyhockCacheProvider that turns each loaded BM record into an instance of the
 * hollyhock cache's type and stores those objects instead of CompositeMaps. executeBM queries
 * loadBM, optionally groups the rows by groupByFields, converts each row through CompositeMapExt
 * and puts the resulting list into the cache instance. getValue reloads first if the provider is
 * not yet initialised, then reads through the cache instance's ResultHolder. Only the record value
 * type is accepted, and a result set consumer is rejected. removeKey goes straight to the cache
 * wrapper, and the no-argument getValue always returns null.
 */
package aurora.plugin.hollyhock.cache;

import aurora.application.features.cache.ICacheProvider;
import aurora.bm.ICachedDataProvider;
import aurora.bm.IModelFactory;
import aurora.database.IResultSetConsumer;

import com.goinglink.hollyhock.cache.core.ResultHolder;
import com.goinglink.hollyhock.cache.executor.CacheMissedException;
import com.goinglink.hollyhock.cache.executor.CacheTooManyRowsException;
import com.goinglink.middleware.srm.api.aurora.composite.CompositeMapExt;
import com.goinglink.middleware.srm.api.aurora.composite.CompositeMapExtConvertor;

import java.util.ArrayList;
import java.util.List;

import uncertain.cache.INamedCacheFactory;
import uncertain.composite.CompositeMap;
import uncertain.composite.transform.GroupTransformer;
import uncertain.ocm.IObjectRegistry;

/**
 * HollyhockCacheProvider variant that converts the loaded BM records into
 * objects of the cache type before storing them.
 */
@Deprecated
public class HollyhockEnhancedCacheProvider extends HollyhockCacheProvider {

    
    public HollyhockEnhancedCacheProvider(IObjectRegistry registry,
            INamedCacheFactory cacheFactory,
            ICachedDataProvider cacheDataProvider, IModelFactory modelFactory,
            HollyhockCacheInstance hollyhockCacheInstance) {
        super(registry, cacheFactory, cacheDataProvider, modelFactory,
                hollyhockCacheInstance);

    }

    @Override
    public Object getValue(CompositeMap parameter) {
        if (!inited)
            reload();
        // The parameter map serves as the lookup key. The cache-missed and too-many-rows
        // exceptions from getAndCheckResult are rethrown unchecked, so callers of getValue need no
        // checked handling.
        ResultHolder<?> resultHolder = cache.getCacheInstance().get(
                parameter);
        try {
            return resultHolder.getAndCheckResult();
        } catch (CacheMissedException e) {
            throw new RuntimeException(e);
        } catch (CacheTooManyRowsException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void executeBM(CompositeMap queryMap, CompositeMap context)
            throws Exception {
        // Without a load BM there is nothing to query, and the cache is left unchanged.
        if (loadBM == null)
            return;
        CompositeMap data;
        IResultSetConsumer resultSetConsumer = getResultSetConsumer();
        if (resultSetConsumer != null) {
            throw new RuntimeException("HollyhockEnhancedCache do not support resutlSetConsumer!");
        } else {
            // The type must equal the name of ICacheProvider.VALUE_TYPE.record. This is checked
            // before the query, so a wrong type fails without running the BM.
            if (!ICacheProvider.VALUE_TYPE.record.name().equals(type))
                throw new RuntimeException("HollyhockEnhancedCache only supports only supports the caching type of record!");
            data = queryBM(loadBM, queryMap, context);
            if (data == null)
                return;
            // The grouping config has one level, named level1 and keyed by groupByFields, and the
            // transform runs on a clone of the query result.
            if (this.groupByFields != null) {
                CompositeMap config = new CompositeMap();
                CompositeMap level1 = new CompositeMap();
                level1.put("group_key_fields", groupByFields);
                level1.put("record_name", "level1");
                config.addChild(level1);
                data = GroupTransformer.transformByConfig(
                        (CompositeMap) data.clone(), config);
            }
            List childs = data.getChilds();
            
            List<Object> valueObjectList = new ArrayList();
            // When there are children, each child record becomes one object. Otherwise the result
            // map itself is treated as a single record, so the cache always receives a list, with
            // one element in that case.
            if (childs != null) {
                for (Object child : data.getChilds()) {
                    CompositeMap record = (CompositeMap) child;
                    CompositeMapExt recordExt = CompositeMapExtConvertor.convertToCompositeMapExt(record);
                    
                    // newInstance requires the cache type to have an accessible no-argument
                    // constructor; populateObject then fills the new object from the converted
                    // record.
                    Object valueObject = cache.getCacheInstance().getCacheType().newInstance();
                    CompositeMapExtConvertor.populateObject(valueObject, recordExt);
                    valueObjectList.add(valueObject);

                }
                cache.getCacheInstance().put(valueObjectList);
            } else {
                CompositeMapExt record = CompositeMapExtConvertor.convertToCompositeMapExt(data);
                Object valueObject = cache.getCacheInstance().getCacheType().newInstance();
                CompositeMapExtConvertor.populateObject(valueObject, record);
                valueObjectList.add(valueObject);
                cache.getCacheInstance().put(valueObjectList);
            }
       
        }
    }

    @Override
    public void removeKey(String key) {
        cache.remove(key);
    }
    
	@Override
	public String getValue() {
	    return null;
	}


}
