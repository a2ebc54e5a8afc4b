/*
 * Cache provider with life-cycle hooks that loads its cache data, looks up values from a
 * CompositeMap parameter and names record-set tags.
 */
package aurora.plugin.hollyhock.cache;

import aurora.application.features.cache.ICacheProvider;

import uncertain.composite.CompositeMap;
import uncertain.core.ILifeCycle;

public interface IHollyhockCacheProvider extends ICacheProvider, ILifeCycle {
	public void initCacheData() throws Exception;

	public Object getValue(CompositeMap parameter);

	public String getRecordSetRecordTagName();
}
