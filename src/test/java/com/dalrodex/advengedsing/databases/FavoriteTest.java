/*
 * Checks favourites end to end. The player's favourite button saves a song, the favourites tab of
 * ListAlbumActivity lists it and reopens the player with the same URL, and removing it there
 * empties the tab after a resume. The button label is the only visible sign of the saved state, so
 * each step reads it before and after a click. A second test calls DatabaseHelper directly: rows
 * read back by id, and a delete by URL removes every row with that URL.
 */
package com.dalrodex.advengedsing.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.activity.DetailMusicActivity;
import com.dalrodex.advengedsing.activity.DetailMusicActivityTest;
import com.dalrodex.advengedsing.activity.ListAlbumActivity;
import com.dalrodex.advengedsing.fragments.ListFavoriteFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavoriteTest extends HostTest {

    @Test
    public void savedSongIsListedOpensThePlayerAndGoesWhenRemoved() {
        String url = server.getBaseUrl() + "media/101.mp3";
        // The player opens on media/101.mp3; the favourites list is later expected to show this
        // song's title as Low Tide.
        ActivityController<DetailMusicActivity> player = DetailMusicActivityTest.open(url);
        Button favorite = player.get().findViewById(R.id.btn_set_favorite);
        assertEquals(AppHost.context().getString(R.string.lbl_save_to_favorite), favorite.getText().toString());
        favorite.performClick();
        assertEquals(AppHost.context().getString(R.string.lbl_remove_fav), favorite.getText().toString());
        // The player is torn down before the main activity is built, so the saved row must outlive
        // the activity that saved it.
        player.pause().stop().destroy();

        ActivityController<ListAlbumActivity> main = Robolectric.buildActivity(ListAlbumActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tabs)).getTabAt(1).select();
        // After tab 1 is selected, the favourites page is found by fragment type; page stays null,
        // and the next lookup throws, if no ListFavoriteFragment is present.
        View page = null;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListFavoriteFragment) {
                page = fragment.getView();
            }
        }
        // The favourites page uses the id recyclerview_album for its list.
        RecyclerView list = page.findViewById(R.id.recyclerview_album);
        AppHost.waitFor("the favourite", () -> list.getChildCount() == 1);
        // Pause, resume and idle must not add a second row: the adapter still holds one item
        // afterwards.
        main.pause().resume();
        AppHost.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Low Tide", AppHost.text(list.getChildAt(0), R.id.txtName));

        // Clicking the row starts the player with EXTRA_SONG set to the URL saved at the start.
        list.getChildAt(0).performClick();
        Intent again = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(url, again.getStringExtra(DetailMusicActivity.EXTRA_SONG));
        // A player built from that intent must already know the song is saved, so its label starts
        // as the remove text.
        player = Robolectric.buildActivity(DetailMusicActivity.class, again).setup();
        favorite = player.get().findViewById(R.id.btn_set_favorite);
        assertEquals(AppHost.context().getString(R.string.lbl_remove_fav), favorite.getText().toString());
        favorite.performClick();
        assertEquals(AppHost.context().getString(R.string.lbl_save_to_favorite), favorite.getText().toString());
        player.pause().stop().destroy();

        // This resume after the removal refreshes the page, and with no rows left it shows
        // tv_no_data.
        main.pause().resume();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void deleteRemovesEveryRowOfTheUrlAndARowReadsBack() {
        DatabaseHelper db = new DatabaseHelper(AppHost.context());
        // Two rows share url-a with different titles, so the delete below is shown to match by URL
        // alone and to remove both.
        db.insertSong(new FavoriteModel("A", "lyric a", "url-a"));
        db.insertSong(new FavoriteModel("A again", "lyric a", "url-a"));
        long id = db.insertSong(new FavoriteModel("B", "lyric b", "url-b"));
        FavoriteModel read = db.getSongById(id);
        assertEquals(id, read.getId());
        assertEquals("B", read.getTitleMusic());
        assertEquals("lyric b", read.getLyric());
        assertEquals("url-b", read.getMusicFileUrl());
        // id + 1 has no row, so getSongById gives null rather than throwing.
        assertNull(db.getSongById(id + 1));

        // Only the URL is set on this model; the null title and lyric show that rows are picked by
        // URL.
        db.deleteFavorite(new FavoriteModel(null, null, "url-a"));
        assertEquals(1, db.getAllFavorite().size());
        assertEquals("url-b", db.getAllFavorite().get(0).getMusicFileUrl());
    }
}
