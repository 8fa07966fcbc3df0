// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging), not served here.
// Behaviour here: a plain Service whose message and token callbacks do nothing by themselves; no messages arrive from
// Firebase on this host, so a test (or a local sender) calls onMessageReceived / onNewToken on the app's subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(final RemoteMessage remoteMessage) {
    }

    public void onNewToken(final String token) {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
