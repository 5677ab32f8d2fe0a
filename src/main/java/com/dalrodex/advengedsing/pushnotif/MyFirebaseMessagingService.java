/*
 * Turns each incoming Firebase message into a system notification that opens DetailMusicActivity
 * on the song it names. onMessageReceived reads five keys from the message's data map and passes
 * them to sendNotification, which packs the song URL, lyric and title into the intent and posts
 * the notification. The title and text keys become the visible notification, while the three song
 * keys only travel as extras.
 */
package com.dalrodex.advengedsing.pushnotif;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.activity.DetailMusicActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Keys are read only from the data map; a key the sender leaves out comes back null and is
        // passed on as null to the intent or notification.
        String notificationTitle = remoteMessage.getData().get("title");
        String notificationBody = remoteMessage.getData().get("text");
        String lyric = remoteMessage.getData().get("lyric");
        String titleSong = remoteMessage.getData().get("title_song");
        String urlSong = remoteMessage.getData().get("url_song");

        sendNotification(notificationTitle, notificationBody, lyric, titleSong, urlSong);
    }

    private void sendNotification(String notificationTitle, String notificationBody,
                                  String lyric, String titleSong, String urlSong) {

        Intent intent = new Intent(this, DetailMusicActivity.class);
        // With CLEAR_TOP, any activities above an existing DetailMusicActivity in the task are
        // closed before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DetailMusicActivity.EXTRA_SONG, urlSong);
        intent.putExtra(DetailMusicActivity.EXTRA_SONG_LYRIC, lyric);
        intent.putExtra(DetailMusicActivity.EXTRA_SONG_TITLE, titleSong);
        // Request code 0 with FLAG_ONE_SHOT means every notification shares one PendingIntent slot
        // and it fires at most once; FLAG_UPDATE_CURRENT puts this message's song into that slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification once it is tapped, and the default notification
        // sound plays with it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_sev_circle)
                .setContentTitle(notificationTitle)
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        // KITKAT is API 19, so the category is set only on API 20 and above; older devices get the
        // notification without it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is used for every message, so each new notification replaces the one still showing
        // rather than stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
