package com.dalrodex.advengedsing;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import songsapi.SongsApiServer;

/** Tests run the app against the songs API stand-in on its own data; a test may serve other data. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected SongsApiServer server;

    @Before
    public void serveDefaultData() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = AppHost.serve(SongsApiServer.DEFAULT_DATA);
        AppHost.mediaOf(205000);
    }

    protected void serve(String testData) throws Exception {
        server.stop();
        server = AppHost.serve("src/test/resources/data/" + testData);
    }

    @After
    public void stopHost() {
        server.stop();
        Glide.tearDown();
    }
}
