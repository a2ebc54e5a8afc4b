/*
 * Stand-in for the host framework's cache provider.
 */
package aurora.application.features.cache;

import java.util.Date;

public interface ICacheProvider {

    enum VALUE_TYPE {
        record, value
    }

    String getKey();

    String getCacheDesc();

    String getReloadTopic();

    String getReloadMessage();

    Date getLastReloadDate();

    void reload();
}
