/*
 * Stand-in for the host framework's CompositeMap (the host is not served by any registry): a map
 * of attributes with a name and an ordered list of child maps, addressed by paths such as
 * /model/record or /parameter/@code.
 */
package uncertain.composite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompositeMap extends LinkedHashMap<String, Object> {

    private String name;
    private List<CompositeMap> childs;

    public CompositeMap() {
    }

    public CompositeMap(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addChild(CompositeMap child) {
        addChild(childs == null ? 0 : childs.size(), child);
    }

    public void addChild(int index, CompositeMap child) {
        if (childs == null) {
            childs = new ArrayList<CompositeMap>();
        }
        childs.add(index, child);
    }

    /**
     * The child maps in order, or null when there are none.
     */
    public List<CompositeMap> getChilds() {
        return childs == null || childs.isEmpty() ? null : childs;
    }

    /**
     * Copies the attributes of another map into this one.
     */
    public void copy(CompositeMap another) {
        putAll(another);
    }

    /**
     * A deep copy: the attributes and a clone of every child.
     */
    @Override
    public Object clone() {
        CompositeMap map = new CompositeMap(name);
        map.putAll(this);
        if (childs != null) {
            for (CompositeMap child : childs) {
                map.addChild((CompositeMap) child.clone());
            }
        }
        return map;
    }

    /**
     * The value at a path: a step @name is an attribute, any other step a child; the last step
     * falls back to the attribute of that name when there is no such child.
     */
    public Object getObject(String path) {
        String[] steps = path.replaceFirst("^/", "").split("/");
        CompositeMap node = this;
        for (int i = 0; i < steps.length - 1 && node != null; i++) {
            node = node.getChild(steps[i]);
        }
        if (node == null) {
            return null;
        }
        String last = steps[steps.length - 1];
        if (last.startsWith("@")) {
            return node.get(last.substring(1));
        }
        CompositeMap child = node.getChild(last);
        return child != null ? child : node.get(last);
    }

    /**
     * Puts a value at a path, creating the missing parent nodes when create is true. A map whose
     * name is the last step is added as one more child of that name (so the records of a set are
     * put one by one under their tag name); any other map replaces the node at the path with a
     * copy named by the last step; any other value is stored as is.
     */
    public void putObject(String path, Object value, boolean create) {
        String[] steps = path.replaceFirst("^/", "").split("/");
        CompositeMap node = this;
        for (int i = 0; i < steps.length - 1; i++) {
            CompositeMap child = node.getChild(steps[i]);
            if (child == null) {
                if (!create) {
                    return;
                }
                child = new CompositeMap(steps[i]);
                node.addChild(child);
            }
            node = child;
        }
        String last = steps[steps.length - 1];
        if (last.startsWith("@")) {
            node.put(last.substring(1), value);
        } else if (value instanceof CompositeMap && last.equals(((CompositeMap) value).getName())) {
            node.addChild((CompositeMap) value);
        } else {
            if (node.childs != null) {
                node.childs.removeIf(child -> last.equals(child.getName()));
            }
            if (value instanceof CompositeMap) {
                CompositeMap copy = (CompositeMap) ((CompositeMap) value).clone();
                copy.setName(last);
                node.addChild(copy);
            } else {
                node.put(last, value);
            }
        }
    }

    public String toXML() {
        StringBuilder xml = new StringBuilder();
        appendXML(xml, "");
        return xml.toString();
    }

    private CompositeMap getChild(String childName) {
        if (childs != null) {
            for (CompositeMap child : childs) {
                if (childName.equals(child.getName())) {
                    return child;
                }
            }
        }
        return null;
    }

    private void appendXML(StringBuilder xml, String indent) {
        xml.append(indent).append('<').append(name);
        for (Map.Entry<String, Object> entry : entrySet()) {
            if (entry.getValue() != null) {
                xml.append(' ').append(entry.getKey()).append("=\"").append(String.valueOf(entry.getValue())
                        .replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"');
            }
        }
        if (getChilds() == null) {
            xml.append("/>\n");
            return;
        }
        xml.append(">\n");
        for (CompositeMap child : childs) {
            child.appendXML(xml, indent + "    ");
        }
        xml.append(indent).append("</").append(name).append(">\n");
    }
}
