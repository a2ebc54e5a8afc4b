/*
 * Stand-in for the host's object registry: instances kept in a map by type; the first one
 * registered for a type stays.
 */
package uncertain.ocm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectRegistryImpl implements IObjectRegistry {

    private final Map<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

    public void registerInstanceOnce(Class<?> type, Object instance) {
        instances.putIfAbsent(type, instance);
    }

    public Object getInstanceOfType(Class<?> type) {
        return instances.get(type);
    }
}
