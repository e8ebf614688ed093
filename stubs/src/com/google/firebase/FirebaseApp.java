// Stand-in for the Firebase app SDK (not served by any registry): initialising needs no work here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
