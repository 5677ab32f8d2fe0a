/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a push service that needs
 * Google Play services and Firebase's servers): a Service whose onMessageReceived the host calls
 * with each message that arrives.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
