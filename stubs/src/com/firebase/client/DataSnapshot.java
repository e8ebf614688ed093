// Stand-in for the legacy Firebase client (see Firebase).
package com.firebase.client;

/**
 * Offers only child and getValue, unlike the legacy client's fuller snapshot.
 */
public class DataSnapshot {
    private final com.google.firebase.database.DataSnapshot snapshot;

    DataSnapshot(com.google.firebase.database.DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(snapshot.child(path));
    }

    public Object getValue() {
        return snapshot.getValue();
    }
}
