// Stand-in for the Firebase Realtime Database (com.google.firebase.database): a copy of the data at a path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object data; // private copy: TreeMap, leaf value or null

    DataSnapshot(String path, Object data) {
        this.path = path;
        this.data = data;
    }

    /**
     * Children come in plain String key order here, while the real SDK sorts keys that parse as
     * integers first, numerically.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                out.add(new DataSnapshot(FirebaseDatabase.join(path, (String) e.getKey()), e.getValue()));
            }
        }
        return out;
    }

    public long getChildrenCount() {
        return data instanceof Map ? ((Map<?, ?>) data).size() : 0;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.join(this.path, path), FirebaseDatabase.find(data, path));
    }

    public Object getValue() {
        return FirebaseDatabase.copy(data);
    }

    public String getKey() {
        return getRef().getKey();
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + data + " }";
    }
}
