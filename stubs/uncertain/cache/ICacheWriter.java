/*
 * Stand-in for the host framework's cache writer.
 */
package uncertain.cache;

public interface ICacheWriter {

    boolean setValue(Object key, Object value);

    boolean setValue(Object key, int timeout, Object value);

    void remove(Object key);

    void clear();
}
