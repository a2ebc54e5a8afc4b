/*
 * Adapts a hollyhock CacheInstance to the uncertain ICache interface. Only String keys are
 * accepted, and they are cast before each call. Every keyed operation first runs checkKey. Checked
 * exceptions from put, remove and clear are rethrown as unchecked RuntimeException, and a miss on
 * read yields null.
 */
package aurora.plugin.hollyhock.cache;

import com.goinglink.hollyhock.cache.core.CacheInstance;
import com.goinglink.hollyhock.cache.core.CacheStatusException;
import com.goinglink.hollyhock.cache.core.ResultHolder;
import com.goinglink.hollyhock.cache.executor.CacheMissedException;
import com.goinglink.hollyhock.cache.executor.CacheTooManyRowsException;
import com.goinglink.hollyhock.cache.processor.CrudException;

import uncertain.cache.ICache;

public class ICacheWrapper implements ICache {
	private CacheInstance<Object> cacheInstance;
	protected boolean enhancedCache = false;

	public ICacheWrapper(CacheInstance<Object> cacheInstance) {
		this.cacheInstance = cacheInstance;
	}

	/**
	 * Rejects any key that is not a String with a RuntimeException naming the cache and the key's
	 * actual type; every keyed operation calls this before casting the key.
	 */
	protected void checkKey(Object key) {
		if (!(key instanceof String)) {
			throw new RuntimeException("the key of cache【" + this.cacheInstance.getName() + "】must be String,buy the key type is " + key.getClass().getName());
		}
	}

	@Override
	public Object getValue(Object key) {
		checkKey(key);
		ResultHolder<?> resultHolder = this.cacheInstance.get((String) key);
		// A missed lookup and a CacheMissedException thrown by the result check both give null to
		// the caller.
		if (resultHolder.isMissed()) {
			return null;
		}
		try {
			return resultHolder.getAndCheckResult();
		} catch (CacheMissedException e) {
			return null;
		} catch (CacheTooManyRowsException e) {
			// More than one row stored under a single key is treated as an error rather than
			// returning any one of them.
			throw new RuntimeException("cache【" + this.cacheInstance.getName() + "】getet by key【" + key + "】has too many rows!", e);
		}
	}

	@Override
	public boolean setValue(Object key, Object value) {
		checkKey(key);
		try {
			this.cacheInstance.put((String) key, value);
			// Success always reports true; every failure surfaces as a wrapped RuntimeException
			// instead of a false result.
			return true;
		} catch (CacheStatusException e) {
			throw new RuntimeException(e);
		} catch (CrudException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean setValue(Object key, int timeout, Object value) {
		checkKey(key);
		try {
			this.cacheInstance.put((String) key, value);
			return true;
		} catch (CacheStatusException e) {
			throw new RuntimeException(e);
		} catch (CrudException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void remove(Object key) {
		checkKey(key);
		try {
			this.cacheInstance.remove((String) key);
		} catch (CacheStatusException e) {
			throw new RuntimeException(e);
		} catch (CrudException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void clear() {
		try {
			this.cacheInstance.clear();
		} catch (CrudException e) {
			throw new RuntimeException(e);
		}
	}

	public CacheInstance<Object> getCacheInstance() {
		return cacheInstance;
	}

	public void setCacheInstance(CacheInstance<Object> cacheInstance) {
		this.cacheInstance = cacheInstance;
	}

	public boolean isEnhancedCache() {
		return enhancedCache;
	}

	public void setEnhancedCache(boolean enhancedCache) {
		this.enhancedCache = enhancedCache;
	}

}
