// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase).
package com.google.firebase.database;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseReference extends Query {
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static final SecureRandom random = new SecureRandom();
    private static long lastPush;

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    /** A child with a new unique key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        long time;
        synchronized (DatabaseReference.class) {
            time = lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
        }
        String key = String.format("-%013d%08x", time, random.nextInt());
        return child(key);
    }

    /** Writes the value in the background, as the real client does. */
    public void setValue(final Object value) {
        writer.execute(new Runnable() {
            public void run() {
                try {
                    String json = value instanceof Map ? new JSONObject((Map<?, ?>) value).toString()
                            : value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
                    request("PUT", path, json);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
