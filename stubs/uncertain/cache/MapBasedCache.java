/*
 * Stand-in for the host framework's MapBasedCache: an ICache over a map, with no expiry.
 */
package uncertain.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapBasedCache implements ICache {

    private final Map<Object, Object> map = Collections.synchronizedMap(new HashMap<Object, Object>());

    public Object getValue(Object key) {
        return map.get(key);
    }

    public boolean setValue(Object key, Object value) {
        map.put(key, value);
        return true;
    }

    public boolean setValue(Object key, int timeout, Object value) {
        return setValue(key, value);
    }

    public void remove(Object key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }
}
