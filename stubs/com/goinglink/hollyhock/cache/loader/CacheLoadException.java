/*
 * Stand-in for the cache library's error of a failed load.
 */
package com.goinglink.hollyhock.cache.loader;

public class CacheLoadException extends Exception {

    public CacheLoadException(Throwable cause) {
        super(cause);
    }
}
