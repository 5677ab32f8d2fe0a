/*
 * Launches the splash screen through AppHost.launch and checks where it leads: straight to the
 * album list, to an update dialog whose two buttons both end in the album list, or to error
 * dialogs for a broken answer, a stopped server and no network. awaitDialog and assertMessage are
 * package helpers that ListSongActivityTest also calls. Each check dismisses its dialog, so the
 * next wait sees only a new one.
 */
package com.dalrodex.advengedsing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalrodex.advengedsing.AppHost;
import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.R;

import org.junit.Test;

public class SplashScreenActivityTest extends HostTest {

    @Test
    public void matchingVersionOpensTheAlbumList() {
        SplashScreenActivity splash = AppHost.launch();
        // The splash finishes itself when it moves on, so this wait has to come before follow
        // checks which activity it started.
        AppHost.waitFor("the splash to finish", splash::isFinishing);
        AppHost.follow(splash, ListAlbumActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void anotherVersionOffersTheUpdate() throws Exception {
        // Serving update.json before launch is what makes the splash show the New Release dialog
        // instead of moving on.
        serve("update.json");
        SplashScreenActivity splash = AppHost.launch();
        AlertDialog dialog = awaitDialog();
        assertEquals("New Release!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.follow(splash, ListAlbumActivity.class);

        // A second launch uses the same served data, and this time the test takes the positive
        // button.
        splash = AppHost.launch();
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run before the started intent is read.
        AppHost.idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(SplashScreenActivity.URL_APK + "com.dalrodex.advengedsing", store.getDataString());
        // Cancelling the store activity must still lead to the album list and finish the splash.
        shadowOf(splash).receiveResult(store, Activity.RESULT_CANCELED, null);
        AppHost.follow(splash, ListAlbumActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failuresShowTheirDialogs() throws Exception {
        serve("broken.json");
        AppHost.launch();
        assertMessage(R.string.lbl_server_maintenance);

        // With the server stopped, the call fails to connect, and that is expected to give the
        // same maintenance message as a broken answer.
        server.stop();
        AppHost.launch();
        assertMessage(R.string.lbl_server_maintenance);

        ConnectivityManager connectivity = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash report no internet; the loading indicator must
        // then be hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = AppHost.launch();
        assertMessage(R.string.lbl_no_inet);
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());
    }

    /** Waits for a dialog that shows; a test dismisses each one it has checked. */
    static AlertDialog awaitDialog() {
        // The condition is polled until some dialog shows. A dialog left over from an earlier
        // check would satisfy it at once, which is why assertMessage closes each dialog.
        AppHost.waitFor("a dialog", () -> AppHost.shownDialog() != null);
        return (AlertDialog) AppHost.shownDialog();
    }

    static void assertMessage(int message) {
        AlertDialog dialog = awaitDialog();
        assertEquals(AppHost.context().getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the close keeps a following awaitDialog from returning this same dialog.
        AppHost.waitFor("the dialog to close", () -> !dialog.isShowing());
    }
}
