/*
 * Stand-in for the cache library's ResultHolder: the rows found for a key.
 */
package com.goinglink.hollyhock.cache.core;

import com.goinglink.hollyhock.cache.executor.CacheMissedException;
import com.goinglink.hollyhock.cache.executor.CacheTooManyRowsException;

import java.util.List;

public class ResultHolder<T> {

    private final String key;
    private final List<T> rows;

    public ResultHolder(String key, List<T> rows) {
        this.key = key;
        this.rows = rows;
    }

    public boolean isMissed() {
        return rows.isEmpty();
    }

    /**
     * The one row of the key.
     */
    public T getAndCheckResult() throws CacheMissedException, CacheTooManyRowsException {
        if (rows.isEmpty()) {
            throw new CacheMissedException("no row for key " + key);
        }
        if (rows.size() > 1) {
            throw new CacheTooManyRowsException(rows.size() + " rows for key " + key);
        }
        return rows.get(0);
    }
}
