/*
 * Stand-in for the cache library's error of a cache operation.
 */
package com.goinglink.hollyhock.cache.processor;

public class CrudException extends Exception {

    public CrudException(String message) {
        super(message);
    }
}
