/*
 * Stand-in for the host framework's source of the records that a cache loads.
 */
package aurora.bm;

import uncertain.composite.CompositeMap;

public interface ICachedDataProvider {

    /**
     * The records of a BM for a query map, as the children of the map returned, or null when
     * there are none.
     */
    CompositeMap getCachedData(String bm, CompositeMap queryMap);
}
