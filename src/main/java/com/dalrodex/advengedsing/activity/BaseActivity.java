package com.dalrodex.advengedsing.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.dalrodex.advengedsing.R;

/**
 * Shared by the screens that load from the API: a connectivity check and a message dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True when the system reports an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void showAlertDialog(String message) {
        showAlertDialog(this, message);
    }

    /**
     * Shows the message with one button that closes the dialog.
     */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.lbl_ok, null)
                .show();
    }
}
