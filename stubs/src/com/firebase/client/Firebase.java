// Stand-in for the legacy Firebase client (com.firebase.client): its real server is reached only
// over Firebase's own websocket protocol on a fixed host, so this one reads the URL's path from
// the same stand-in database as com.google.firebase.database, whatever the URL's host.
package com.firebase.client;

import android.content.Context;

public class Firebase extends Query {
    public Firebase(String url) {
        super(url.replaceFirst("^[a-z]+://[^/]*", ""));
    }

    public static void setAndroidContext(Context context) {
    }
}
