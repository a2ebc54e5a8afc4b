/*
 * Stand-in for the cache library's error for a cache in the wrong status.
 */
package com.goinglink.hollyhock.cache.core;

public class CacheStatusException extends Exception {

    public CacheStatusException(String message) {
        super(message);
    }
}
