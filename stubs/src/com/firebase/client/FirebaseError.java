// Stand-in for the legacy Firebase client (see Firebase).
package com.firebase.client;

public class FirebaseError {
}
