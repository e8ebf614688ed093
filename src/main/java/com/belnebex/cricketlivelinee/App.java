/*
 * Gives the com.firebase.client library the application context when the process starts, before
 * any activity runs.
 */
package com.belnebex.cricketlivelinee;

import android.app.Application;

import com.firebase.client.Firebase;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Firebase.setAndroidContext(this);
    }
}
