/*
 * Stand-in for the host's BM queries, which run on its database (the host is not rebuilt): each
 * BM's records are kept in memory, and a query returns copies of those whose fields equal every
 * entry of the query map.
 */
package aurora.bm;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import uncertain.composite.CompositeMap;

public class MemoryCachedDataProvider implements ICachedDataProvider {

    private final Map<String, List<CompositeMap>> records = new ConcurrentHashMap<String, List<CompositeMap>>();

    public void addRecord(String bm, CompositeMap record) {
        records.computeIfAbsent(bm, name -> new CopyOnWriteArrayList<CompositeMap>()).add(record);
    }

    public CompositeMap getCachedData(String bm, CompositeMap queryMap) {
        CompositeMap result = new CompositeMap("result");
        for (CompositeMap record : records.getOrDefault(bm, List.of())) {
            boolean matches = true;
            for (Map.Entry<String, Object> field : queryMap.entrySet()) {
                matches &= String.valueOf(field.getValue()).equals(String.valueOf(record.get(field.getKey())));
            }
            if (matches) {
                result.addChild((CompositeMap) record.clone());
            }
        }
        return result.getChilds() == null ? null : result;
    }
}
