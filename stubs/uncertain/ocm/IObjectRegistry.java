/*
 * Stand-in for the host framework's object registry.
 */
package uncertain.ocm;

public interface IObjectRegistry {

    void registerInstanceOnce(Class<?> type, Object instance);

    Object getInstanceOfType(Class<?> type);
}
