// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (library not
// served by any reachable registry). A Service: when started with an intent whose extras are the
// message (data keys, plus "title", "body" and "tag" for the notification part), it builds a
// RemoteMessage and hands it to onMessageReceived, as the host would. Nothing talks to a server.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String TITLE = "title";
    private static final String BODY = "body";
    private static final String TAG = "tag";

    /** Called for each message delivered to this service. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY;
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals(TITLE) && !key.equals(BODY) && !key.equals(TAG)) {
                data.put(key, extras.getString(key));
            }
        }
        RemoteMessage.Notification notification = null;
        if (extras.containsKey(TITLE) || extras.containsKey(BODY) || extras.containsKey(TAG)) {
            notification = new RemoteMessage.Notification(
                    extras.getString(TITLE), extras.getString(BODY), extras.getString(TAG));
        }
        onMessageReceived(new RemoteMessage(data, notification));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
