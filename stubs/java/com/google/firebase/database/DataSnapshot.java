// Stand-in for Firebase Realtime Database: an immutable copy of the data at a location (or of a
// query's matching children, in query order).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Long, Double, Boolean, HashMap or List; null when there is no data. */
    public Object getValue() {
        return ClassMapper.toPlain(node);
    }

    /** The data as the given type; a map node fills a bean through its no-argument constructor. */
    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.toClass(node, valueType);
    }

    /** The data at a relative path; a snapshot that does not exist when nothing is there. */
    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        Object n = node;
        for (String key : childRef.path.subList(ref.path.size(), childRef.path.size())) {
            n = n instanceof Map ? ((Map<?, ?>) n).get(key) : null;
        }
        return new DataSnapshot(childRef, n);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
