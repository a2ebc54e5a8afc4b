/*
 * Stand-in for the cache library's CacheDefinition: a cache's name, the type of its entries and
 * the key fields that make an entry's key.
 */
package com.goinglink.hollyhock.cache.definition;

import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.beanutils.PropertyUtils;

public class CacheDefinition {

    private final ApplicationCacheName applicationCacheName;
    private final Class<?> cacheType;
    private final String[] keyFields;

    public CacheDefinition(ApplicationCacheName applicationCacheName, Class<?> cacheType, String... keyFields) {
        this.applicationCacheName = applicationCacheName;
        this.cacheType = cacheType;
        this.keyFields = keyFields;
    }

    public ApplicationCacheName getApplicationCacheName() {
        return applicationCacheName;
    }

    public Class<?> getCacheType() {
        return cacheType;
    }

    /**
     * The key of a map's entries or an object's properties: the values of the key fields, joined
     * by ':'.
     */
    public String makeKey(Object source) {
        StringJoiner key = new StringJoiner(":");
        for (String field : keyFields) {
            try {
                key.add(String.valueOf(source instanceof Map ? ((Map<?, ?>) source).get(field)
                        : PropertyUtils.getProperty(source, field)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(new StringBuilder("cannot read key field ").append(field)
                        .append(" of ").append(source.getClass().getName()).toString(), e);
            }
        }
        return key.toString();
    }
}
