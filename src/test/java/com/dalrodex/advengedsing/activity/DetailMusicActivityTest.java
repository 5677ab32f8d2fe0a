/*
 * Drives DetailMusicActivity against a song served by SongsApiServer, playing on HostTest's
 * 205,000 ms media stack. The helpers fire the buffering callback the app registered and read
 * which resource an image view's drawable came from. The tests follow playback from the preparing
 * dialog through play, pause, seek, stop and replay, then check release and timer threads on
 * leaving, a song that fails to open, and the time format.
 */
package com.dalrodex.advengedsing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;


public class DetailMusicActivityTest extends HostTest {

    /** Opens the player for a song of the stand-in, as a song row does. */
    public static ActivityController<DetailMusicActivity> open(String url) {
        DetailMusicActivity.start(AppHost.context(), url, "Low Tide", "The water leaves the stones", "", "101");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DetailMusicActivity.class, intent).setup();
    }

    /** The media stack reports that the stream has buffered, to the listener the app set. */
    static void buffer(MediaPlayer player) {
        // Reads the app's listener from MediaPlayer's private field and calls it with 100 percent,
        // the call a fully buffered stream gets.
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener").onBufferingUpdate(player, 100);
    }

    static int icon(ImageView view) {
        // Gives the resource id the drawable was inflated from, so an icon can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void songPlaysWithItsTimesSeekLyricAndShare() {
        DetailMusicActivity activity = open(server.getBaseUrl() + "media/101.mp3").get();
        Dialog preparing = ShadowDialog.getLatestDialog();
        assertTrue(preparing.isShowing());
        MediaPlayer player = players.get(0);
        AppHost.waitFor("the song to play", player::isPlaying);
        buffer(player);
        assertFalse(preparing.isShowing());
        // 205,000 ms is 3 minutes 25 seconds, so the total reads 3:25, and the seek bar's maximum
        // is the duration in milliseconds.
        assertEquals("3:25", ((TextView) activity.findViewById(R.id.tv_alltime)).getText().toString());
        assertEquals(R.drawable.ic_pause, icon(activity.findViewById(R.id.ivPlay)));
        SeekBar seekBar = activity.findViewById(R.id.progressbar_song);
        assertEquals(205000, seekBar.getMax());
        TextView elapsed = activity.findViewById(R.id.tv_remaining);
        // The elapsed text counts up from 0:00; a value from 0:01 to 0:09 shows the timer has
        // updated it at least once.
        AppHost.waitFor("the elapsed time", () -> elapsed.getText().toString().matches("0:0[1-9]"));

        // Passing fromUser true makes the change count as the user's drag to 60,000 ms, after
        // which the player's position must reach at least one minute.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        AppHost.waitFor("the seek", () -> player.getCurrentPosition() >= 60000);

        activity.findViewById(R.id.btn_open_lyric).performClick();
        Dialog lyric = ShadowDialog.getLatestDialog();
        assertEquals("The water leaves the stones", ((TextView) lyric.findViewById(R.id.tv_lyric)).getText().toString());
        lyric.findViewById(R.id.btn_ok).performClick();
        assertFalse(lyric.isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(DetailMusicActivity.URL_APK + "com.dalrodex.advengedsing"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts live threads named Timer-, the default name of java.util.Timer threads, to see
     * whether the screen's timers end.
     */
    static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void playPausesAndResumesStopReleasesAndPlayStartsAnew() {
        long timers = timerThreads();
        ActivityController<DetailMusicActivity> controller = open(server.getBaseUrl() + "media/101.mp3");
        ImageView play = controller.get().findViewById(R.id.ivPlay);
        MediaPlayer first = players.get(0);
        AppHost.waitFor("the song to play", first::isPlaying);

        play.performClick();
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.ic_play, icon(play));
        play.performClick();
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));

        controller.get().findViewById(R.id.ivStop).performClick();
        // Stop must release the player, leaving it in END, so playing again needs a new player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.ic_play, icon(play));
        SeekBar seekBar = controller.get().findViewById(R.id.progressbar_song);
        // A seek made while stopped must not carry over: the new player starts under one second
        // despite the move to 60,000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        play.performClick();
        MediaPlayer second = players.get(1);
        AppHost.waitFor("the song to play again", second::isPlaying);
        assertTrue(second.getCurrentPosition() < 1000);
        buffer(second);
        assertEquals(R.drawable.ic_pause, icon(play));

        // Pausing and stopping the screen must release the second player, and after destroy the
        // Timer threads must fall back to the count taken before opening.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        controller.destroy();
        AppHost.waitFor("the elapsed-time timers to end", () -> timerThreads() <= timers);
    }

    @Test
    public void aSongThatCannotBeOpenedClosesThePreparingDialog() {
        String url = server.getBaseUrl() + "media/999.mp3";
        // Robolectric's player throws this IOException when the app sets the data source to that
        // URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no such song"));
        open(url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timerShowsHoursOnlyWhenThereAreAndPadsSeconds() {
        DetailMusicActivity activity = new DetailMusicActivity();
        // 3,725,000 ms is 1 h 2 min 5 s: hours and minutes show unpadded and seconds are padded to
        // two digits, while 65,000 ms gives 1:05 with no hour part.
        assertEquals("1:2:05", activity.milliSecondsToTimer(3725000));
        assertEquals("1:05", activity.milliSecondsToTimer(65000));
        assertEquals("11:11", activity.milliSecondsToTimer(671000));
    }
}
