/*
 * Stand-in for the host framework's cache provider that reloads at a fixed interval; only its
 * type and interval are used by the plug-in.
 */
package aurora.application.features.cache;

public interface PeriodModeCacheProvider extends ICacheProvider {

    long getRefreshInterval();
}
