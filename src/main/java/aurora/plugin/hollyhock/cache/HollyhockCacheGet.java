/*
 * A procedure step that reads a cached value and writes it into the procedure context. It resolves
 * cacheName against the context with TextParser and reads a CompositeMap key from keyPath. It then
 * asks the provider registered under that name in HollyhockCacheProviderRegistry for the value and
 * places the result at valuePath. A LinkedList result is added record by record under the
 * provider's record tag name; any other result is put at valuePath whole. cacheName and keyPath
 * must be configured, and valuePath defaults to /model.
 */
package aurora.plugin.hollyhock.cache;

import java.util.LinkedList;

import uncertain.composite.CompositeMap;
import uncertain.composite.TextParser;
import uncertain.exception.BuiltinExceptionFactory;
import uncertain.logging.ILogger;
import uncertain.logging.LoggingContext;
import uncertain.proc.AbstractEntry;
import uncertain.proc.ProcedureRunner;

public class HollyhockCacheGet extends AbstractEntry {

    private String cacheName;
    private String keyPath;
    /**
     * The default target for results when the step's configuration sets no other path.
     */
    private String valuePath = "/model";

    public void run(ProcedureRunner runner) throws Exception {
        if (cacheName == null) {
            throw BuiltinExceptionFactory.createAttributeMissing(this, "cacheName");
        }
        if (keyPath == null) {
            throw BuiltinExceptionFactory.createAttributeMissing(this, "keyPath");
        }

        if (valuePath == null) {
            throw BuiltinExceptionFactory.createAttributeMissing(this, "valuePath");
        }

        CompositeMap context = runner.getContext();
        ILogger logger = LoggingContext.getLogger(context, this.getClass().getCanonicalName());

        // The configured name may contain context references, so the resolved name, not the raw
        // attribute, is used for the provider lookup.
        String cacheName = TextParser.parse(this.cacheName, context);
        logger.log("cacheName:" + cacheName);

        Object keyObject = context.getObject(this.keyPath);
        if (keyObject == null) {
            throw BuiltinExceptionFactory.createDataFromXPathIsNull(this, keyPath);
        }

        if (!(keyObject instanceof CompositeMap)) {
            throw BuiltinExceptionFactory.createInstanceTypeWrongException(keyPath,
                    CompositeMap.class, keyObject.getClass());
        }

        logger.log("key:" + ((CompositeMap) keyObject).toXML());

        // Registry entries are typed as IHollyhockCacheProvider, so this cast matches what
        // HollyhockCacheProviderRegistry.put stores.
        IHollyhockCacheProvider cacheProvider = (IHollyhockCacheProvider) HollyhockCacheProviderRegistry
                .getProvider(cacheName);
        Object value = cacheProvider.getValue((CompositeMap) keyObject);

        if (value instanceof CompositeMap) {
            logger.log("value:" + ((CompositeMap) value).toXML());
            // put whole value to valuePath
            runner.getContext().putObject(valuePath, value, true);
        } else if (value instanceof LinkedList) {
            logger.log("value:");
            for (Object vo : ((LinkedList) value)) {
                // A record with no name, an empty name or the literal name "null" is renamed to
                // the provider's record tag. This keeps its element name the same as the tag in
                // the path it is placed under.
                if (((CompositeMap) vo).getName() == null || "".equals(((CompositeMap) vo).getName()) || "null".equals(((CompositeMap) vo).getName())) {
                    ((CompositeMap) vo).setName(cacheProvider
                            .getRecordSetRecordTagName());
                }
                // Each element goes to valuePath plus the record tag. For example, with the
                // default valuePath and a tag of record, the target path is /model/record.
                runner.getContext().putObject(
                        valuePath + "/"
                                + cacheProvider.getRecordSetRecordTagName(),
                        vo, true);
            }

        } else {
            // put whole value to valuePath
            runner.getContext().putObject(valuePath, value, true);
        }
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public String getValuePath() {
        return valuePath;
    }

    public void setValuePath(String valuePath) {
        this.valuePath = valuePath;
    }
}
