// Stand-in for the Firebase Realtime Database (com.google.firebase.database): one in-memory tree per process.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // The shared tree: inner nodes are TreeMap<String, Object>, leaves String/Long/Double/Boolean.
    static final TreeMap<String, Object> ROOT = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /**
     * No check of the path is made here, while the real SDK throws on paths holding '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(join("", path));
    }

    static String join(String base, String path) {
        StringBuilder sb = new StringBuilder(base);
        for (String s : segments(path)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
        }
        return sb.toString();
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** Returns the value found under path inside node, or null. */
    static Object find(Object node, String path) {
        for (String s : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    /** Deep copy of a stored value (leaves are immutable). */
    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        TreeMap<String, Object> out = new TreeMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    static Object read(String path) {
        synchronized (ROOT) {
            return copy(find(ROOT, path));
        }
    }

    @SuppressWarnings("unchecked")
    static void write(String path, Object value) {
        Object v = convert(value);
        List<String> segs = segments(path);
        synchronized (ROOT) {
            if (segs.isEmpty()) {
                ROOT.clear();
                if (v instanceof Map) ROOT.putAll((Map<String, Object>) v);
                return;
            }
            TreeMap<String, Object> node = ROOT;
            for (int i = 0; i < segs.size() - 1; i++) {
                Object next = node.get(segs.get(i));
                if (!(next instanceof TreeMap)) {
                    if (v == null) return; // nothing to remove
                    next = new TreeMap<String, Object>();
                    node.put(segs.get(i), next);
                }
                node = (TreeMap<String, Object>) next;
            }
            String last = segs.get(segs.size() - 1);
            if (v != null) {
                node.put(last, v);
            } else {
                node.remove(last);
            }
        }
    }

    /** Converts a written value as the SDK does; null means "remove". */
    static Object convert(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18) return (long) d;
            return d;
        }
        TreeMap<String, Object> out = new TreeMap<>();
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            for (Map.Entry<?, ?> e : m.entrySet()) put(out, String.valueOf(e.getKey()), e.getValue());
        } else {
            // Objects are read only through their getters, so a List is stored as its getter
            // properties (such as empty) rather than as children keyed 0, 1, 2 as in the real SDK,
            // which also reads public fields and honours its mapping annotations.
            for (Method g : v.getClass().getMethods()) {
                String n = g.getName();
                int p = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (p == 0 || n.length() == p || g.getParameterTypes().length > 0 || n.equals("getClass")
                        || Modifier.isStatic(g.getModifiers()) || g.getReturnType() == void.class) continue;
                try {
                    g.setAccessible(true); // public getters of non-public classes
                    put(out, Character.toLowerCase(n.charAt(p)) + n.substring(p + 1), g.invoke(v));
                } catch (Exception e) {
                    throw new RuntimeException("Could not read " + n + " of " + v.getClass().getName(), e);
                }
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void put(TreeMap<String, Object> out, String key, Object value) {
        Object c = convert(value);
        if (c != null) out.put(key, c);
    }
}
