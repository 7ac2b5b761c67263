/*
 * Turns each incoming push message into a system notification and a local broadcast.
 * onMessageReceived resolves the title, text and numeric id, preferring the notification payload
 * and falling back to the data map, then passes them to sendNotification. That method picks the
 * screen to open from phrases in the title and writes cache entries for that screen. It then posts
 * the notification under the resolved id and broadcasts an intent with action "Notification". The
 * broadcaster field is set in onCreate, which the service lifecycle runs before any message is
 * delivered.
 */
package com.pelmevan.obm.obm_android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.NotificationsHistoryActivity;
import com.pelmevan.obm.obm_android.ui.activities.TermsAndConditionsActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagingService";
    /**
     * Process-local broadcaster, so the "Notification" intent reaches only receivers registered
     * inside this app.
     */
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        //Obtain a local broadcast manager through the singleton instance provided by the Support Library
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Title and text fall back to the data payload when the notification payload lacks them.
        String appMessageTitle = "";
        String appMessageText = "";
        Map<String, String> data = message.getData();
        if (data != null) {
            // Keys "key1" and "key2" give the fallback title and text; a missing "key1" leaves the
            // title empty, a missing "key2" leaves the text null.
            appMessageTitle = data.containsKey("key1") ? data.get("key1") : appMessageTitle;
            appMessageText = data.get("key2");
        }

        RemoteMessage.Notification notification = message.getNotification();

        String systemNotifTitle = notification != null && notification.getTitle() != null ?
                notification.getTitle() : appMessageTitle;

        String systemNotifText = notification != null && notification.getBody() != null ?
                notification.getBody() : appMessageText;

        // The notification tag doubles as the id: a tag of "42" gives id 42, no tag gives 0, and a
        // non-numeric tag makes parseInt throw NumberFormatException.
        int systemNotifId = notification != null && notification.getTag() != null ?
                Integer.parseInt(notification.getTag()) : 0;

        sendNotification(systemNotifId, systemNotifTitle, systemNotifText);
    }

    private void sendNotification(int id, String title, String message) {

        String channelId = getString(R.string.default_notification_channel_id);

        Intent intent;

        // The checks run in this order, so a title containing both phrases opens the terms screen,
        // and a title with neither opens the notification history.
        if (title.contains("Terms and Conditions")) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotif","true"));
            intent = new Intent(getApplicationContext(), TermsAndConditionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        } else if (title.contains("Headshot rejected")) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotif","true"));
            // These cache entries are written when the notification is posted, not when it is
            // tapped, so a later message can overwrite them before the user opens this one.
            CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(C.PROVIDE_HEAD_SHOT_ID)));

            intent = new Intent(getApplicationContext(), ActionDetailsActivity.class);
            // CLEAR_TOP, unlike the CLEAR_TASK used by the other branches, closes only the
            // activities above an existing ActionDetailsActivity in its task instead of clearing
            // the whole task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            intent.putExtra("parent", "Actions");
        } else {
            intent = new Intent(this, NotificationsHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }

        // The notification id is also the request code. With FLAG_UPDATE_CURRENT, messages sharing
        // an id, such as every untagged one with id 0, share one PendingIntent whose extras are
        // replaced by the newest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        // Runs only on API 26 and above. Creating a channel whose id already exists does not add a
        // second one, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Posting with an id that is already showing replaces that notification, so untagged
        // messages with id 0 replace one another.
        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());

        // Sent after posting and carries no extras, so listeners learn only that a message
        // arrived.
        broadcaster.sendBroadcast(new Intent("Notification"));
    }
}
