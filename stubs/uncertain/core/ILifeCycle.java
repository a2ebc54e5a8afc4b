/*
 * Stand-in for the host framework's life cycle of a component.
 */
package uncertain.core;

public interface ILifeCycle {

    boolean startup();

    void shutdown();
}
