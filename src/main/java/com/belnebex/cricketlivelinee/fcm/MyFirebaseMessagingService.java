/*
 * Receives Firebase Cloud Messaging callbacks. Each new device token is appended to the realtime
 * database. Each incoming message that has a notification payload is shown as a local notification
 * that opens MainActivity, and messages without that payload are dropped.
 */
package com.belnebex.cricketlivelinee.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belnebex.cricketlivelinee.MainActivity;
import com.belnebex.cricketlivelinee.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every call posts under notification id 0, so a new message replaces the one still shown
     * instead of stacking. The pending intent always uses request code 0 and is one-shot, so it
     * can launch MainActivity only once.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "cll").setContentTitle("Cricket Live Line : CLL").setContentText(messageBody).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent).setSmallIcon(R.drawable.logo).setPriority(NotificationCompat.PRIORITY_LOW).setDefaults(NotificationCompat.DEFAULT_ALL).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        notificationBuilder.setSmallIcon(R.drawable.logo); //Set the first icon
        // The accent colour is applied only from Lollipop on; both branches set the same large
        // icon.
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo)); //Set the second icon
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo)); //Set the second icon
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification is shown only on a channel that the app has made.
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            // The id cll must match the channel id given to the builder above. Creating a channel
            // that already exists does nothing, so repeating this on every message leaves the
            // existing channel as it is.
            notificationManager.createNotificationChannel(new NotificationChannel("cll", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * push() makes a new unique key under FCM each time, so every refreshed token adds another
     * entry and earlier tokens stay in the database.
     */
    private void sendRegistrationToServer(String token) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("FCM");
        ref.push().child("token").setValue(token);
    }

    @Override
    public void onNewToken(String token) {
        Log.d("", "Refreshed token");
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null) {
            return;
        }
        sendNotification(remoteMessage.getNotification().getBody());
    }
}
