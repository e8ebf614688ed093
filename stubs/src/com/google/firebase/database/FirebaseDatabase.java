// Stand-in for the Firebase Realtime Database client: it talks to the stand-in server in
// stubs/server over the Firebase REST form. The server's address is the setting
// "firebase.database.url" (a system property), by default this machine.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static String url() {
        return System.getProperty("firebase.database.url", "http://127.0.0.1:9000");
    }
}
