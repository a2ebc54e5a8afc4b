/*
 * Stand-in for the cache library's error for a key that has more than one row.
 */
package com.goinglink.hollyhock.cache.executor;

public class CacheTooManyRowsException extends Exception {

    public CacheTooManyRowsException(String message) {
        super(message);
    }
}
