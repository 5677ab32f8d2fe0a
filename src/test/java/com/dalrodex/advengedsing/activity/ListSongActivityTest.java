/*
 * Drives the song list through Robolectric. One test reaches it by clicking the first album in
 * ListAlbumActivity, checks the second song row, and checks the intent that row's click sends to
 * DetailMusicActivity. The other test starts it directly for album "3" and checks the empty state
 * and the dialog after a refresh. The expected titles, lyrics and ids are what the data behind the
 * inherited server must hold.
 */
package com.dalrodex.advengedsing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListSongActivityTest extends HostTest {

    @Test
    public void songsOfTheAlbumOpenThePlayer() {
        ListAlbumActivity main = Robolectric.buildActivity(ListAlbumActivity.class).setup().get();
        RecyclerView albums = main.findViewById(R.id.recyclerview_album);
        // The condition expects exactly three album rows; getChildAt(0) on a list not yet filled
        // would give null.
        AppHost.waitFor("the albums", () -> albums.getChildCount() == 3);
        albums.getChildAt(0).performClick();
        // follow returns the ListSongActivity that the album click started, so the test goes on
        // inside it.
        ListSongActivity songs = AppHost.follow(main, ListSongActivity.class);
        RecyclerView list = songs.findViewById(R.id.recyclerview);
        AppHost.waitFor("the songs", () -> list.getChildCount() == 3);
        // Index 1 is the second song; the extras checked below all belong to it, and its id 102
        // matches its media path.
        View row = list.getChildAt(1);
        assertEquals("Lantern Row", AppHost.text(row, R.id.txtName));
        assertEquals("Avenged Sevenfold", AppHost.text(row, R.id.txtSinger));

        row.performClick();
        Intent player = shadowOf(songs).getNextStartedActivity();
        assertEquals(DetailMusicActivity.class.getName(), player.getComponent().getClassName());
        // The URL is built on the server's base URL, so it depends on the port the server took,
        // not on a fixed address.
        assertEquals(server.getBaseUrl() + "media/102.mp3", player.getStringExtra(DetailMusicActivity.EXTRA_SONG));
        assertEquals("Lantern Row", player.getStringExtra(DetailMusicActivity.EXTRA_SONG_TITLE));
        assertEquals("Every window on the row\nkeeps a light for you", player.getStringExtra(DetailMusicActivity.EXTRA_SONG_LYRIC));
        assertEquals("102", player.getStringExtra(DetailMusicActivity.EXTRA_ID_SONG));

        // Selecting the home item is expected to finish this activity rather than start another
        // one.
        shadowOf(songs).clickMenuItem(android.R.id.home);
        assertTrue(songs.isFinishing());
    }

    @Test
    public void albumWithoutSongsShowsNoDataAndABrokenAnswerItsDialog() throws Exception {
        // start only queues the intent on the application; the next statement takes that intent
        // and builds the activity from it, so the activity sees exactly the extras that start put.
        ListSongActivity.start(AppHost.context(), "3", null, "Quiet Engines (2016)");
        ListSongActivity songs = Robolectric.buildActivity(ListSongActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View noData = songs.findViewById(R.id.tv_no_data);
        AppHost.waitFor("no data", () -> noData.getVisibility() == View.VISIBLE);

        // broken.json is served only after the first load, so the empty state comes from the
        // normal data and only the refresh meets the broken answer.
        serve("broken.json");
        AppHost.pullToRefresh(songs.findViewById(R.id.swipe_refresh));
        // assertMessage also clicks the positive button and waits for the dialog to close.
        SplashScreenActivityTest.assertMessage(R.string.lbl_server_maintenance);
    }
}
