// Stand-in for the Firebase Realtime Database (com.google.firebase.database): a read of a path, or of those of its
// children whose given child holds a given value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;

public class Query {
    final String path;
    private final String orderByChild;
    private final Object equalTo;

    Query(String path, String orderByChild, Object equalTo) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderByChild, value);
    }

    /**
     * onCancelled is never called here, while the real SDK calls it when a read is denied, such as
     * by security rules.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object data = FirebaseDatabase.read(path);
                if (orderByChild != null && equalTo != null && data instanceof Map) {
                    for (Iterator<?> it = ((Map<?, ?>) data).values().iterator(); it.hasNext(); ) {
                        if (!equalTo.equals(FirebaseDatabase.find(it.next(), orderByChild))) it.remove();
                    }
                }
                listener.onDataChange(new DataSnapshot(path, data));
            }
        });
    }
}
