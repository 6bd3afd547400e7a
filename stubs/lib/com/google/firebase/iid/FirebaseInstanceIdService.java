/*
 * Stand-in for Firebase's instance id service (no registry here serves it): a service whose
 * onTokenRefresh is the app's hook.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
