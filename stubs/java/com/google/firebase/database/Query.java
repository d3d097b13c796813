// Stand-in for Firebase Realtime Database: a read of a location, optionally ordered by a child
// and filtered with equalTo(); listeners are called back on the main thread after the call.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data here comes from the in-process Store, not a server: evaluate copies the node, keeps the
 * children that pass equalTo and sorts them, and listeners get their results through Store's posts
 * to the main looper.
 */
public class Query {
    final List<String> path;
    private final String orderBy;
    private final boolean filtered;
    private final Object equalValue;

    Query(List<String> path, String orderBy, boolean filtered, Object equalValue) {
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public Query orderByChild(String childPath) {
        if (orderBy != null) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        getRef().child(childPath); // validates the path
        return new Query(path, childPath, filtered, equalValue);
    }

    public Query equalTo(String value) {
        return filter(value);
    }

    public Query equalTo(double value) {
        return filter(value);
    }

    public Query equalTo(boolean value) {
        return filter(value);
    }

    private Query filter(Object value) {
        if (filtered) {
            throw new IllegalArgumentException("Query: equalTo was already set");
        }
        return new Query(path, orderBy, true, value);
    }

    /** Called now and again after every change of the data it sees, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.addLasting(this, listener);
        return listener;
    }

    /** Called once with the data as it is now. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        if (Store.isDenied(path)) {
            Store.cancel(listener);
            return;
        }
        final DataSnapshot snapshot = new DataSnapshot(getRef(), evaluate());
        Store.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.removeLasting(path, listener);
    }

    /** The data this query sees: a copy of the node, or of its matching children in query order. */
    Object evaluate() {
        Object node = Store.read(path);
        if (orderBy == null && !filtered) return node;
        if (!(node instanceof Map)) return filtered ? null : node;
        List<Map.Entry<String, Object>> kids = new ArrayList<>();
        for (Map.Entry<String, Object> e : asMap(node).entrySet()) {
            if (!filtered || matches(sortValue(e.getValue()))) kids.add(e);
        }
        Collections.sort(kids, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int c = compareValues(sortValue(a.getValue()), sortValue(b.getValue()));
                return c != 0 ? c : Store.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kids) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    private Object sortValue(Object child) {
        // With no orderByChild, every child sorts as missing, so the order falls back to keys, and
        // equalTo with a non-null value matches nothing, whereas the real client orders and
        // filters by priority.
        if (orderBy == null) return null; // no priorities are stored
        for (String key : orderBy.split("/")) {
            if (key.isEmpty()) continue;
            child = child instanceof Map ? asMap(child).get(key) : null;
        }
        return child;
    }

    private boolean matches(Object v) {
        if (equalValue == null) return v == null;
        if (equalValue instanceof Double) {
            return v instanceof Number && ((Number) v).doubleValue() == (Double) equalValue;
        }
        return equalValue.equals(v);
    }

    /** Firebase value order: missing, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
