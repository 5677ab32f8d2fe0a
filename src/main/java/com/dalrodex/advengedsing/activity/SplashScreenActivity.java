/*
 * Acts as the launch gate. It shows a spinner, subscribes the device to a messaging topic, reads
 * the installed version code and asks the server for the published versions. The asynchronous
 * reply decides what happens next: the album list opens when the versions match, an update dialog
 * appears when they differ, and a no-connection or maintenance message shows when the call fails
 * or the reply cannot be used.
 */
package com.dalrodex.advengedsing.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.models.ApkVersion;
import com.dalrodex.advengedsing.models.ResponseVersion;
import com.dalrodex.advengedsing.network.ApiClient;
import com.dalrodex.advengedsing.network.ApiService;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Prefix for the store page; openDialogUpdate appends the package name to it.
     */
    public static final String URL_APK = "https://play.google.com/store/apps/details?id=";
    /**
     * Both hold the installed version as text, so versionCode can be compared with the server's
     * string codes; they stay null if the package lookup fails.
     */
    private String versionCode, versionName;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        avLoadingIndicatorView = findViewById(R.id.avi);
        getSupportActionBar().hide();
        FirebaseMessaging.getInstance().subscribeToTopic("sampleuser-avenged");
        // Must run before getApkVersion so versionCode is set by the time the reply is compared
        // against it.
        getCurrentVersionCode();
        getApkVersion();
    }

    private void getCurrentVersionCode() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // The integer code becomes a string, e.g. 7 becomes "7", to match the server's format.
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getApkVersion() {
        ApiService service = ApiClient.getApiClient().create(ApiService.class);
        Call<ResponseVersion> call = service.getVersion();
        call.enqueue(new Callback<ResponseVersion>() {
            @Override
            public void onResponse(Call<ResponseVersion> call, Response<ResponseVersion> response) {
                // The spinner is hidden on every outcome, here and in onFailure, before any dialog
                // appears.
                avLoadingIndicatorView.setVisibility(View.GONE);
                try {
                    // Even with a server reply, the base class's network check runs first, and a
                    // lost connection takes priority over the data.
                    if (!isNetworkAvailable(SplashScreenActivity.this)){
                        showAlertDialog(getString(R.string.lbl_no_inet));
                    }else{
                        // A null body or list, a null entry field or a null versionCode throws
                        // here or in the loop, and that lands in the catch block below.
                        if (!response.body().getListVersion().isEmpty()) {
                            List<ApkVersion> apkVersions = response.body().getListVersion();
                            for (int i=0; i<apkVersions.size(); i++){
                                // Only entries whose apkVersion is "avril" count, and only the
                                // first of them. If no entry matches, the loop ends and the
                                // maintenance message below shows.
                                if (apkVersions.get(i).getApkVersion().equals("avril")){
                                    // Exact string match: an installed "7" against a server "7"
                                    // opens the album list and closes this screen; against "8" it
                                    // offers the update dialog.
                                    if (versionCode.equals(apkVersions.get(i).getVersionCode())){
                                        startActivity(new Intent(SplashScreenActivity.this, ListAlbumActivity.class));
                                        finish();
                                    }else{
                                        openDialogUpdate();
                                    }
                                    return;
                                }
                            }
                        }
                        showAlertDialog(getString(R.string.lbl_server_maintenance));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isNetworkAvailable(SplashScreenActivity.this)){
                        showAlertDialog(getString(R.string.lbl_no_inet));
                    }else{
                        showAlertDialog(getString(R.string.lbl_server_maintenance));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseVersion> call, Throwable t) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                if (!isNetworkAvailable(SplashScreenActivity.this)){
                    showAlertDialog(getString(R.string.lbl_no_inet));
                }else{
                    showAlertDialog(getString(R.string.lbl_server_maintenance));
                }
            }
        });
    }

    /**
     * Offers two ways forward that both end at the album list: Update opens the store page first,
     * and Later goes straight there.
     */
    private void openDialogUpdate(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Release!");
        builder.setMessage("Please update your application the the latest version");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Request code 11 makes onActivityResult run when the user comes back from the
                // store page.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_APK + getPackageName())), 11);
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(SplashScreenActivity.this, ListAlbumActivity.class));
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are ignored, so coming back from the store page, updated or
        // not, continues to the album list.
        startActivity(new Intent(SplashScreenActivity.this, ListAlbumActivity.class));
        finish();
    }
}
