/*
 * Forwards cacheGet unchanged to HollyhockCacheProviderRegistry, including any exceptions it
 * throws.
 */
package aurora.plugin.hollyhock.cache;

import uncertain.composite.CompositeMap;

public class HollyhockCacheProviderRegistryTemp {

	public static Object cacheGet(String cacheName, CompositeMap keyMap)
			throws Exception {
		return HollyhockCacheProviderRegistry.cacheGet(cacheName, keyMap);
	}

}
