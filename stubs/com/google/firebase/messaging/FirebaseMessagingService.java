// Stand-in for Firebase's FirebaseMessagingService, the base of the app's push service (through
// its Hilt base). No token or message arrives from a server; a test may call onNewToken /
// onMessageReceived on the service itself.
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
