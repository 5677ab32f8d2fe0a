/*
 * Runs the album screen against SongsApiServer in three tests. The first goes from the splash to
 * the album tab, checks that tabs and pager stay in sync, and opens a row's songs. The second
 * shows an empty list that fills on pull to refresh after the served file changes. The third shows
 * a cover that fails, then refreshes that fail with the server down, one of them after the screen
 * is gone.
 */
package com.dalrodex.advengedsing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.network.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import songsapi.SongsApiServer;

public class ListAlbumActivityTest extends HostTest {

    @Test
    public void albumsShowInTheirTabAndOpenTheirSongs() {
        SplashScreenActivity splash = AppHost.launch();
        AppHost.waitFor("the splash to finish", splash::isFinishing);
        ListAlbumActivity main = AppHost.follow(splash, ListAlbumActivity.class);
        RecyclerView albums = main.findViewById(R.id.recyclerview_album);
        // The default data holds three albums, and each row must have finished loading and hold a
        // cover drawable.
        AppHost.waitFor("three covers", () -> albums.getChildCount() == 3 && shown(albums.getChildAt(0))
                && shown(albums.getChildAt(1)) && shown(albums.getChildAt(2)));
        View row = albums.getChildAt(1);
        assertEquals("Paper Comets", AppHost.text(row, R.id.tv_album_name));
        assertEquals("2013", AppHost.text(row, R.id.tv_year));
        assertEquals(View.GONE, row.findViewById(R.id.tv_gagal_menampilkan_gambar).getVisibility());

        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Favorites", tabs.getTabAt(1).getText().toString());
        // Selecting the second tab moves the pager, and moving the pager back selects the first
        // tab, through the two listeners ListAlbumActivity wires up.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        row.performClick();
        ListSongActivity songs = AppHost.follow(main, ListSongActivity.class);
        // The song list's title joins the clicked album's name and year.
        assertEquals("Paper Comets (2013)", songs.getSupportActionBar().getTitle().toString());
        RecyclerView list = songs.findViewById(R.id.recyclerview);
        AppHost.waitFor("the songs", () -> list.getChildCount() == 2);
        assertEquals("Folded Sky", AppHost.text(list.getChildAt(0), R.id.txtName));
    }

    @Test
    public void emptyListShowsNoDataAndPullingLoadsAgain() throws Exception {
        // A temp file under target is served so that its content can be swapped while the same
        // server runs; with update.json the album list comes back empty.
        File data = File.createTempFile("songs", ".json", new File("target"));
        Files.copy(new File("src/test/resources/data/update.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        serveFile(data.getPath());
        ListAlbumActivity main = Robolectric.buildActivity(ListAlbumActivity.class).setup().get();
        View noData = main.findViewById(R.id.tv_no_data);
        // Opening the screen asks twice; both answers are in before the data changes.
        AppHost.waitFor("no data", () -> noData.getVisibility() == View.VISIBLE
                && ApiClient.client.dispatcher().runningCallsCount() == 0);

        // The default data replaces the file in place, so the next request reads the new albums
        // without a server restart.
        Files.copy(new File(SongsApiServer.DEFAULT_DATA).toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AppHost.pullToRefresh(main.findViewById(R.id.swipe_refresh));
        RecyclerView albums = main.findViewById(R.id.recyclerview_album);
        AppHost.waitFor("the albums", () -> albums.getVisibility() == View.VISIBLE && albums.getChildCount() == 3);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void coverThatFailsShowsTheFailureTextAndAFailedCallItsDialog() throws Exception {
        serve("broken.json");
        ActivityController<ListAlbumActivity> controller = Robolectric.buildActivity(ListAlbumActivity.class).setup();
        ListAlbumActivity main = controller.get();
        RecyclerView albums = main.findViewById(R.id.recyclerview_album);
        AppHost.waitFor("the cover to fail", () -> albums.getChildCount() == 1 && !AppHost.loading(albums.getChildAt(0)));
        // broken.json serves one album whose cover cannot be shown, so the failure text stays
        // visible.
        assertTrue(albums.getChildAt(0).findViewById(R.id.tv_gagal_menampilkan_gambar).isShown());

        // With the server stopped, the refresh call fails, and assertMessage checks that the
        // server maintenance message appears.
        server.stop();
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh);
        AppHost.pullToRefresh(refresh);
        SplashScreenActivityTest.assertMessage(R.string.lbl_server_maintenance);

        // This second pull's call is still open when the screen is paused, stopped and destroyed;
        // the wait checks that its failure still ends the refresh indicator.
        AppHost.pullToRefresh(refresh);
        controller.pause().stop().destroy();
        AppHost.waitFor("the call to fail after leaving", () -> !refresh.isRefreshing());
    }

    /**
     * A row counts as shown once its indicator is gone and its image view holds a drawable.
     */
    static boolean shown(View row) {
        return !AppHost.loading(row) && ((ImageView) row.findViewById(R.id.ivMusic)).getDrawable() != null;
    }
}
