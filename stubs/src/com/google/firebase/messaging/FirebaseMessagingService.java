// Stand-in for Firebase Cloud Messaging (not served by any registry): the service the app's own
// messaging service extends. Whoever stands in for the messaging service (the start, a test)
// creates it and calls onNewToken or onMessageReceived, as the real one would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
