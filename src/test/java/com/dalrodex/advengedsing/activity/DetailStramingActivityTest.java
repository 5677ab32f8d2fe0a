/*
 * Before each test, opens DetailStramingActivity with a song, a cover served by SongsApiServer and
 * a title. The tests check the cover load, the playback controls and seeking, sharing through the
 * chooser or to a given app, and setting the cover as wallpaper. Buffering and icon checks reuse
 * DetailMusicActivityTest's helpers, and the players come from HostTest's media stack.
 */
package com.dalrodex.advengedsing.activity;

import static com.dalrodex.advengedsing.activity.DetailMusicActivityTest.buffer;
import static com.dalrodex.advengedsing.activity.DetailMusicActivityTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class DetailStramingActivityTest extends HostTest {
    private DetailStramingActivity activity;

    @Before
    public void openWithACoverOfTheStandIn() {
        Intent intent = new Intent(AppHost.context(), DetailStramingActivity.class)
                .putExtra(DetailStramingActivity.EXTRA_SONG, server.getBaseUrl() + "media/201.mp3")
                .putExtra(DetailStramingActivity.EXTRA_SONG_IMAGE, server.getBaseUrl() + "covers/album-2.png")
                .putExtra(DetailStramingActivity.EXTRA_SONG_TITLE, "Folded Sky");
        activity = Robolectric.buildActivity(DetailStramingActivity.class, intent).setup().get();
    }

    @Test
    public void coverLoadsSongPlaysPausesSeeksAndShares() {
        assertEquals("Folded Sky", activity.getSupportActionBar().getTitle().toString());
        // The indicator turns GONE on either outcome, so the drawable and the hidden failure text
        // are what tell success from failure.
        AppHost.waitFor("the cover", () -> activity.findViewById(R.id.avi_load).getVisibility() == View.GONE);
        assertNotNull(((ImageView) activity.findViewById(R.id.image_song)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gagal_menampilkan_gambar).getVisibility());

        Dialog preparing = ShadowDialog.getLatestDialog();
        MediaPlayer player = players.get(0);
        // Waits only for the player to be prepared; buffering is fired next, and only then must
        // the song play and the dialog be closed.
        AppHost.waitFor("the song to be ready", () -> shadowOf(player).isPrepared());
        buffer(player);
        assertTrue(player.isPlaying());
        assertFalse(preparing.isShowing());

        ImageView play = activity.findViewById(R.id.ivPlay);
        play.performClick();
        // A buffering update after pausing must not start the song again.
        buffer(player);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(play));
        assertEquals("3:25", AppHost.text(activity.getWindow().getDecorView(), R.id.tv_alltime));
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));
        AppHost.waitFor("the elapsed time", () -> AppHost.text(activity.getWindow().getDecorView(), R.id.tv_remaining).matches("0:0[1-9]"));

        SeekBar seekBar = activity.findViewById(R.id.progressbar_song);
        // The touch at half the bar's width makes a tap at the middle; half of 205,000 ms is
        // 102,500 ms, the least position the wait accepts.
        seekBar.setProgress(50);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, 5, 0));
        AppHost.waitFor("the seek", () -> player.getCurrentPosition() >= 102500);

        activity.findViewById(R.id.iv_sharemore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(DetailStramingActivity.URL_APK + "com.dalrodex.advengedsing"));
    }

    @Test
    public void shareGoesToAnInstalledAppOrToastsThatItIsMissing() throws Exception {
        // With activity checks on, starting an intent that no registered activity resolves throws,
        // so the app shows its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_sharetw).performClick();
        assertEquals("Twitter have not been installed.", ShadowToast.getTextOfLatestToast());

        // Registers a share activity in that package with a SEND filter for text/plain, so the
        // next share button finds an app to target.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, filter);
        activity.findViewById(R.id.iv_sharewa).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The sent intent is aimed at that package, and its text holds this app's package name.
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.dalrodex.advengedsing"));
    }

    @Test
    public void coverBecomesTheWallpaper() throws Exception {
        Button wallpaper = activity.findViewById(R.id.btn_set_wallpaper);
        wallpaper.performClick();
        // While the cover is being set, the button shows the wait text and is disabled; it is
        // enabled again when done, and that is what the wait watches for.
        assertEquals("Please wait ...", wallpaper.getText().toString());
        assertFalse(wallpaper.isEnabled());
        AppHost.waitFor("the wallpaper", wallpaper::isEnabled);
        assertEquals("Set as wallpaper is successfully", ShadowToast.getTextOfLatestToast());
        // A system wallpaper file must exist once the cover has been set.
        assertNotNull(WallpaperManager.getInstance(activity).getWallpaperFile(WallpaperManager.FLAG_SYSTEM));
    }
}
