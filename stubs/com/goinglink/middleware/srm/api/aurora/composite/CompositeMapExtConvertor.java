/*
 * Stand-in for the record converter: copies a record's fields, and fills an object's properties
 * from them through commons-beanutils.
 */
package com.goinglink.middleware.srm.api.aurora.composite;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

import uncertain.composite.CompositeMap;

public class CompositeMapExtConvertor {

    public static CompositeMapExt convertToCompositeMapExt(CompositeMap record) {
        CompositeMapExt recordExt = new CompositeMapExt(record.getName());
        recordExt.copy(record);
        return recordExt;
    }

    public static void populateObject(Object object, CompositeMapExt record)
            throws IllegalAccessException, InvocationTargetException {
        BeanUtils.populate(object, record);
    }
}
