/*
 * Before each Robolectric test, starts a SongsApiServer on the default data and sets up a media
 * stack in which every song lasts 205,000 ms. A test may swap the data; after each test the server
 * and Glide are torn down.
 */
package com.dalrodex.advengedsing;

import android.media.MediaPlayer;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import songsapi.SongsApiServer;

/** Tests run the app against the songs API stand-in on its own data; a test may serve other data. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected SongsApiServer server;
    protected List<MediaPlayer> players;

    @Before
    public void serveDefaultData() throws Exception {
        server = AppHost.serve(SongsApiServer.DEFAULT_DATA);
        players = AppHost.mediaOf(205000);
    }

    protected void serve(String testData) throws Exception {
        serveFile("src/test/resources/data/" + testData);
    }

    protected void serveFile(String dataFile) throws Exception {
        // The old server stops before a new one starts, and AppHost.serve points the base URL at
        // the new one.
        server.stop();
        server = AppHost.serve(dataFile);
    }

    @After
    public void stopHost() {
        server.stop();
        Glide.tearDown();
    }
}
