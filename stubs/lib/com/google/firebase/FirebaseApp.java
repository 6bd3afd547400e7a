/*
 * Stand-in for Firebase (no registry here serves it; push delivery is an outside service):
 * initializing makes the one instance and nothing more.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
