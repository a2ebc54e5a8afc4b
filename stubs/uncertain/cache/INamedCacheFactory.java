/*
 * Stand-in for the host framework's factory of named caches.
 */
package uncertain.cache;

public interface INamedCacheFactory {

    ICache getCache();

    ICacheReader getCacheReader();

    ICacheWriter getCacheWriter();

    ICache getNamedCache(String name);

    void setNamedCache(String name, ICache cache);

    boolean isCacheEnabled(String name);
}
