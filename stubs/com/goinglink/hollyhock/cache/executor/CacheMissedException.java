/*
 * Stand-in for the cache library's error for a key that has no row.
 */
package com.goinglink.hollyhock.cache.executor;

public class CacheMissedException extends Exception {

    public CacheMissedException(String message) {
        super(message);
    }
}
