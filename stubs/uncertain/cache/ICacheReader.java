/*
 * Stand-in for the host framework's cache reader.
 */
package uncertain.cache;

public interface ICacheReader {

    Object getValue(Object key);
}
