/*
 * A procedure step that applies data from the context to a named cache. It reads a CompositeMap at
 * updatePath and copies it into a new map named parameter. Depending on type, it hands that map to
 * HollyhockCacheProviderRegistry.updateCache (the default, "update") or to removeCache (any other
 * value). A missing updatePath or cacheName attribute, or a missing or non-CompositeMap value at
 * the path, raises the framework's attribute or data error before any cache is touched.
 */
package aurora.plugin.hollyhock.cache;

import uncertain.composite.CompositeMap;
import uncertain.composite.TextParser;
import uncertain.exception.BuiltinExceptionFactory;
import uncertain.logging.LoggingContext;
import uncertain.proc.AbstractEntry;
import uncertain.proc.ProcedureRunner;

/**
 * Cache update entry.
 */
public class HollyhockCacheUpdate extends AbstractEntry {

    private String cacheName;
    private String updatePath;
    /**
     * Any value other than "update" selects removal; for example, both "remove" and "delete" lead
     * to removeCache.
     */
    private String type = TYPE_UPDATE;

    private static final String TYPE_UPDATE = "update";

    public void run(ProcedureRunner runner) throws Exception {

        if (updatePath == null) {
            throw BuiltinExceptionFactory.createAttributeMissing(this, "updatePath");
        }

        CompositeMap context = runner.getContext();
        LoggingContext.getLogger(context, this.getClass().getCanonicalName());

        Object updateObject = context.getObject(updatePath);
        if (updateObject == null) {
            throw BuiltinExceptionFactory.createDataFromXPathIsNull(this, updatePath);
        }

        if (!(updateObject instanceof CompositeMap)) {
            throw BuiltinExceptionFactory.createInstanceTypeWrongException(updatePath,
                    CompositeMap.class, updateObject.getClass());
        }

        if (this.cacheName == null) {
            throw BuiltinExceptionFactory.createAttributeMissing(this, "cacheName");
        }
        // The configured name may contain context references and is resolved against the current
        // context before lookup.
        String cacheName = TextParser.parse(this.cacheName, context);
        // The provider receives a newly built map filled by copy from the context node, not the
        // context node itself.
        CompositeMap parameter = new CompositeMap("parameter");
        parameter.copy((CompositeMap) updateObject);
        if (TYPE_UPDATE.equals(type)) {
            // method 1:updateCache
            HollyhockCacheProviderRegistry.updateCache(cacheName, parameter, context);
        } else {
            // method 2:removeCache
            HollyhockCacheProviderRegistry.removeCache(cacheName, parameter);
        }
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
