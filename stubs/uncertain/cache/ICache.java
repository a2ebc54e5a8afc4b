/*
 * Stand-in for the host framework's cache.
 */
package uncertain.cache;

public interface ICache extends ICacheReader, ICacheWriter {
}
