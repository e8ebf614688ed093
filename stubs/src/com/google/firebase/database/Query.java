// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a listener hears the
// node's value at once and again whenever it changes on the stand-in server, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class Query {
    private static final Map<Object, Watch> watches = new ConcurrentHashMap<>();
    final String path;
    final String orderBy;

    Query(String path, String orderBy) {
        this.path = path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        this.orderBy = orderBy;
    }

    public Query orderByChild(String child) {
        return new Query(path, child);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(listener, true);
    }

    private void listen(final ValueEventListener listener, boolean once) {
        watch(path, listener, once, new Consumer<Object>() {
            public void accept(Object value) {
                // onCancelled is never called here, unlike the real client, which calls it when
                // the server refuses the read.
                listener.onDataChange(new DataSnapshot(key(), value, orderBy));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        unwatch(listener);
    }

    String key() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Polls the node on a thread of its own and hands each new value to the main thread. */
    public static void watch(final String path, Object listener, final boolean once, final Consumer<Object> onValue) {
        final Watch watch = new Watch();
        watches.put(listener, watch);
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String last = null;
                while (!watch.stopped) {
                    try {
                        final String body = request("GET", path, null);
                        if (!body.equals(last)) {
                            last = body;
                            final Object value = new JSONTokener(body).nextValue();
                            main.post(new Runnable() {
                                public void run() {
                                    if (!watch.stopped) onValue.accept(value);
                                }
                            });
                            if (once) return;
                        }
                    } catch (Exception offline) {
                        // as the real client does while offline: wait and try again
                    }
                    try {
                        // A 200 ms poll stands in for the real client's pushed updates: a change
                        // is heard only at the next poll, and several changes between two polls
                        // arrive as one value.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "firebase-standin " + path);
        thread.setDaemon(true);
        thread.start();
    }

    public static void unwatch(Object listener) {
        Watch watch = watches.remove(listener);
        if (watch != null) watch.stopped = true;
    }

    static String request(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(FirebaseDatabase.url() + "/" + path + ".json").openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    private static class Watch {
        volatile boolean stopped;
    }
}
