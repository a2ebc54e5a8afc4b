/*
 * Stand-in for the host framework's GroupTransformer: groups a record set by key fields.
 */
package uncertain.composite.transform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uncertain.composite.CompositeMap;

public class GroupTransformer {

    /**
     * The records of data, grouped by the comma-separated group_key_fields of the config's child
     * into children named by its record_name; each group holds the key fields and its records.
     */
    public static CompositeMap transformByConfig(CompositeMap data, CompositeMap config) {
        CompositeMap level = config.getChilds().get(0);
        String[] fields = ((String) level.get("group_key_fields")).split("\\s*,\\s*");
        Map<List<Object>, CompositeMap> groups = new LinkedHashMap<List<Object>, CompositeMap>();
        CompositeMap result = new CompositeMap(data.getName());
        if (data.getChilds() == null) {
            return result;
        }
        for (CompositeMap record : data.getChilds()) {
            List<Object> key = new ArrayList<Object>();
            for (String field : fields) {
                key.add(record.get(field));
            }
            CompositeMap group = groups.get(key);
            if (group == null) {
                group = new CompositeMap((String) level.get("record_name"));
                for (String field : fields) {
                    group.put(field, record.get(field));
                }
                groups.put(key, group);
                result.addChild(group);
            }
            group.addChild(record);
        }
        return result;
    }
}
