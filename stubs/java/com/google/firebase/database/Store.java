// Stand-in for Firebase Realtime Database: the one in-process tree store shared by the whole app.
// A node is null (absent), a leaf (String, Long, Double, Boolean) or a TreeMap of children in
// Firebase key order; empty maps are pruned. Lasting value listeners are called again (posted to
// the main looper) whenever a write changes what they see.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Store {
    /** Firebase key order: 32-bit integer keys first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    private static Object root;
    private static final List<Registration> lasting = new ArrayList<>();
    private static final List<List<String>> denied = new ArrayList<>();

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;
        boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private Store() {
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11 || !key.matches("-?(0|[1-9][0-9]*)") || key.equals("-0")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    /** Push id as Firebase makes it: 8 chars of time + 12 random chars; strictly increasing. */
    static synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean duplicate = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!duplicate) {
            for (int i = 0; i < 12; i++) lastRandChars[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i < 0) { // 64^12 ids in one millisecond: move on to the next one
                lastPushTime++;
                return pushKey();
            }
            lastRandChars[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        return new String(id);
    }

    /** A copy of the node at the path (maps as LinkedHashMaps in key order), or null. */
    static synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    /** Writes an already converted node (null removes), then notifies the lasting listeners. */
    static synchronized void write(List<String> path, Object node) {
        root = setAt(root, path, 0, node);
        for (Registration r : lasting) {
            if (related(r.query.path, path)) {
                Object now = r.query.evaluate();
                if (!Objects.equals(now, r.last)) {
                    r.last = now;
                    deliver(r, new DataSnapshot(r.query.getRef(), now));
                }
            }
        }
    }

    /** Security rules as the stand-in keeps them: no reads or writes at, above or below a denied path. */
    static synchronized void deny(List<String> path) {
        denied.add(path);
    }

    static synchronized boolean isDenied(List<String> path) {
        for (List<String> d : denied) {
            if (related(d, path)) return true;
        }
        return false;
    }

    static void cancel(final ValueEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancelled(new DatabaseError(DatabaseError.PERMISSION_DENIED,
                        "Permission denied"));
            }
        });
    }

    static synchronized void addLasting(Query query, ValueEventListener listener) {
        if (isDenied(query.path)) {
            cancel(listener);
            return;
        }
        Registration r = new Registration(query, listener);
        r.last = query.evaluate();
        lasting.add(r);
        deliver(r, new DataSnapshot(query.getRef(), r.last));
    }

    static synchronized void removeLasting(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> it = lasting.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    static synchronized void reset() {
        root = null;
        denied.clear();
        for (Registration r : lasting) r.active = false;
        lasting.clear();
    }

    static void deliver(final Registration r, final DataSnapshot snapshot) {
        post(new Runnable() {
            @Override
            public void run() {
                if (r.active) r.listener.onDataChange(snapshot);
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(i);
        Object child = setAt(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }
}
