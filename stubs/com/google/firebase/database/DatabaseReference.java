// Stand-in for the Firebase Realtime Database (com.google.firebase.database): a path in the in-memory tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    private static long lastPush;

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(FirebaseDatabase.join(this.path, path));
    }

    public DatabaseReference push() {
        long id;
        synchronized (DatabaseReference.class) {
            // Microsecond clock, bumped to stay strictly increasing; 12 base-36 digits keep String order.
            id = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
            lastPush = id;
        }
        String s = Long.toString(id, 36);
        while (s.length() < 12) s = "0" + s;
        return child("-" + s);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        FirebaseDatabase.write(path, value);
    }

    @Override
    public String toString() {
        return "DatabaseReference(/" + path + ")";
    }
}
