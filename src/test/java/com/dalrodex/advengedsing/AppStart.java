/*
 * Runs the app's start end to end under Robolectric against a local SongsApiServer. The launcher
 * opens SplashScreenActivity, and the test waits until the splash either finishes or shows a
 * dialog; it follows to ListAlbumActivity only if the splash finished, then waits for the album
 * covers or a dialog. It prints the visible texts of the screen and of any dialog, and draws the
 * window into a PNG under target. The server is stopped in finally, so a failing step does not
 * leave it running.
 */
package com.dalrodex.advengedsing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrodex.advengedsing.activity.ListAlbumActivity;
import com.dalrodex.advengedsing.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import songsapi.SongsApiServer;

/**
 * The app's start, with Robolectric as the host: the songs API stand-in is served, the launcher
 * opens SplashScreenActivity, and the screen that follows (and a dialog over it) is printed and
 * saved as target/start-screen.png. Run: mvn -q test -Dtest=AppStart [-Dsongs.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Android log output to the console, so the app's logs and the interceptor's logs
        // appear beside the printed screen.
        ShadowLog.stream = System.out;
        SongsApiServer server = AppHost.serve(System.getProperty("songs.data", SongsApiServer.DEFAULT_DATA));
        try {
            SplashScreenActivity splash = AppHost.launch();
            AppHost.waitFor("the version check", () -> splash.isFinishing() || AppHost.shownDialog() != null);
            // A splash that is not finishing must be showing a dialog, so it stays the screen to
            // print.
            Activity screen = splash.isFinishing() ? AppHost.follow(splash, ListAlbumActivity.class) : splash;
            RecyclerView albums = screen.findViewById(R.id.recyclerview_album);
            // Null when the screen has no album list, as when the splash stayed with its dialog;
            // then there is nothing more to wait for.
            if (albums != null) {
                AppHost.waitFor("the album list", () -> AppHost.shownDialog() != null || albums.getChildCount() > 0 && coversDone(albums));
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("=== screen: " + screen.getClass().getSimpleName() + " ===");
            System.out.print(AppHost.visibleTexts(root));
            if (AppHost.shownDialog() != null) {
                System.out.println("=== dialog ===");
                System.out.print(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()));
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * True when no row still shows its loading indicator. With zero rows it is also true, which is
     * why the caller also requires at least one row.
     */
    private static boolean coversDone(RecyclerView albums) {
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (AppHost.loading(albums.getChildAt(i))) {
                return false;
            }
        }
        return true;
    }
}
