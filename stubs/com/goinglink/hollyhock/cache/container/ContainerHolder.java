/*
 * Stand-in for the cache library's ContainerHolder: holds the process's one container.
 */
package com.goinglink.hollyhock.cache.container;

public class ContainerHolder {

    private static final ContainerHolder INSTANCE = new ContainerHolder();

    private final Container container = new Container();

    public static ContainerHolder getInstance() {
        return INSTANCE;
    }

    public Container getContainer() {
        return container;
    }
}
