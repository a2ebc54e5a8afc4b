/*
 * Stand-in for the record converter's extended record.
 */
package com.goinglink.middleware.srm.api.aurora.composite;

import uncertain.composite.CompositeMap;

public class CompositeMapExt extends CompositeMap {

    public CompositeMapExt(String name) {
        super(name);
    }
}
