/*
 * Checks the Firebase services that the app declares. declaredService resolves the manifest's
 * service for a Firebase action, asserts it is the expected class and builds it with Robolectric.
 * The message test sends two pushes with the same notification title and text but different songs.
 * It expects notification 0 to open the player on the second song, whose player it reads from the
 * inherited players list.
 */
package com.dalrodex.advengedsing.pushnotif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.activity.DetailMusicActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

public class PushTest extends HostTest {

    /** The service that the manifest declares for the action, as the push service finds it. */
    static <T extends Service> T declaredService(String action, Class<T> expected) {
        Intent intent = new Intent(action).setPackage(AppHost.context().getPackageName());
        // resolveService returns null when no service in the package matches the action, so a
        // missing declaration fails here with a NullPointerException.
        assertEquals(expected.getName(), AppHost.context().getPackageManager().resolveService(intent, 0).serviceInfo.name);
        return Robolectric.setupService(expected);
    }

    @Test
    public void messagePostsANotificationThatOpensThePlayerWithTheSong() {
        // title and text are checked against the notification, title_song against the player's
        // title and url_song against its data source; lyric is sent but not checked.
        Map<String, String> data = new HashMap<>();
        data.put("title", "New song");
        data.put("text", "Listen to Ink Trails");
        data.put("lyric", "Ink runs down the page");
        data.put("title_song", "Folded Sky");
        data.put("url_song", server.getBaseUrl() + "media/201.mp3");
        MyFirebaseMessagingService service = declaredService("com.google.firebase.MESSAGING_EVENT", MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        // The map is changed after the first message, but the first RemoteMessage has already
        // taken its own copy, so it keeps Folded Sky.
        data.put("title_song", "Ink Trails");
        data.put("url_song", server.getBaseUrl() + "media/202.mp3");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is expected to carry the second song, so the second push must reuse
        // that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New song", shadowOf(notification).getContentTitle().toString());
        assertEquals("Listen to Ink Trails", shadowOf(notification).getContentText().toString());
        assertEquals(R.mipmap.ic_launcher_sev_circle, notification.getSmallIcon().getResId());

        // getSavedIntent gives the intent held inside the PendingIntent, and the test starts the
        // player with it by hand instead of clicking.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        DetailMusicActivity activity = Robolectric.buildActivity(DetailMusicActivity.class, intent).setup().get();
        assertEquals("Ink Trails", activity.getSupportActionBar().getTitle().toString());
        // The player is expected to start playback by itself; the test waits for that before
        // checking the source.
        AppHost.waitFor("the song to play", () -> players.get(0).isPlaying());
        // data now holds the second URL, media/202.mp3.
        assertEquals(DataSource.toDataSource(data.get("url_song")), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void tokenRefreshRunsInTheDeclaredService() {
        // No assertion follows: the test passes if the declared service resolves and
        // onTokenRefresh does not throw.
        declaredService("com.google.firebase.INSTANCE_ID_EVENT", MyFirebaseInstanceIDService.class).onTokenRefresh();
    }
}
