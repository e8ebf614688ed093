// Stand-in for the legacy Firebase client (see Firebase).
package com.firebase.client;

import java.util.function.Consumer;

public class Query {
    private final String path;

    Query(String path) {
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public void addValueEventListener(final ValueEventListener listener) {
        // Never calls onCancelled, unlike the real client on a refused read.
        com.google.firebase.database.Query.watch(path, listener, false, new Consumer<Object>() {
            public void accept(Object value) {
                listener.onDataChange(new DataSnapshot(new com.google.firebase.database.DataSnapshot(null, value, null)));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        com.google.firebase.database.Query.unwatch(listener);
    }
}
