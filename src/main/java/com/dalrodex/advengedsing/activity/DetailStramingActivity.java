/*
 * Streams one song from the URL in the EXTRA_SONG extra with a MediaPlayer, shows its cover image,
 * and lets the user share a fixed text or set the cover as wallpaper. onCreate runs initView
 * first, which creates the views, the progress dialog, the Handler and the MediaPlayer. It then
 * runs initData, which passes the URL to btnPlayClicked and attaches the buffering, completion and
 * seek-bar touch listeners; initData needs the objects initView created. Once the player is
 * prepared, btnPlayClicked runs again and starts playback; the first buffering callback dismisses
 * the dialog, while primarySeekbarProgressUpdater reposts itself every second on the shared
 * handler as long as the player is playing. mediaFileLengthInMilliseconds is set when playback is
 * requested and is shared by the progress percentage and the touch seek.
 */
package com.dalrodex.advengedsing.activity;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.utils.GlideCustomLoading;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

/**
 * Acts as its own click, touch, prepared, completion and buffering listener, so every view and the
 * player report back to this one instance; onClick and onTouch tell sources apart by view id.
 */
public class DetailStramingActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    /**
     * Intent extra keys read by this activity; the stored key strings differ from the constant
     * names, so callers must use these constants rather than literal strings.
     */
    public static final String EXTRA_SONG = "EXTRA_SONG";
    public static final String EXTRA_SONG_IMAGE = "EXTRA_IMAGE";
    public static final String EXTRA_SONG_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_TAG = "EXTRA_TAG";
    /**
     * Package names that aim a share intent at one specific app each; if that app is absent,
     * startActivity throws ActivityNotFoundException, which the share methods catch.
     */
    private static final String PACKAGE_FB = "com.facebook.katana";
    private static final String PACKAGE_TW = "com.twitter.android";
    private static final String PACKAGE_WA = "com.whatsapp";
    /**
     * Store prefix joined with getPackageName() in initView to build the end of textShare.
     */
    public static final String URL_APK = "https://play.google.com/store/apps/details?id=";
    private ImageView ivImageTop, ivPlay, ivStop, ivShareFb, ivShareWa, ivShareTw, ivShareMore;
    private Button btnSetWallpaper;
    private MediaPlayer mediaPlayer;
    private TextView tvAllTime;
    private String title;
    private ProgressDialog progressDialog;
    /**
     * Duration read from the player when playback is requested; it is the divisor in
     * primarySeekbarProgressUpdater and the base for seek positions in onTouch.
     */
    private int mediaFileLengthInMilliseconds;
    private Handler handler;
    private SeekBar progressBar;
    private TextView tvCurrentTime;
    private String textShare;
    private boolean flag = true;
    private boolean isFirstPlay;
    private Runnable runnable;
    private AdView adView;
    /**
     * interstitialOpen is requested from onCreate and interstitialAd from onDestroy; each shows
     * itself as soon as it has loaded.
     */
    public InterstitialAd interstitialAd, interstitialOpen;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private TextView tvGagalLoadGambar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_streaming_song);
        // initView must run before initData, because initData uses the MediaPlayer, seek bar and
        // handler that initView creates.
        initView();
        initData();
        setAdMobBanner();
        setInterStitialAdFirstOpen();
    }

    private void initView() {
        ivImageTop = findViewById(R.id.image_song);
        progressBar = findViewById(R.id.progressbar_song);
        ivPlay = findViewById(R.id.ivPlay);
        ivStop = findViewById(R.id.ivStop);
        tvCurrentTime = findViewById(R.id.tv_remaining);
        tvAllTime = findViewById(R.id.tv_alltime);
        ivShareFb = findViewById(R.id.iv_sharefb);
        ivShareWa = findViewById(R.id.iv_sharewa);
        ivShareTw = findViewById(R.id.iv_sharetw);
        ivShareMore = findViewById(R.id.iv_sharemore);
        btnSetWallpaper = findViewById(R.id.btn_set_wallpaper);
        adView = findViewById(R.id.adView);
        avLoadingIndicatorView = findViewById(R.id.avi_load);
        tvGagalLoadGambar = findViewById(R.id.tv_gagal_menampilkan_gambar);
        interstitialAd = new InterstitialAd(this);
        interstitialOpen = new InterstitialAd(this);

        title = getIntent().getStringExtra(EXTRA_SONG_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        // The same message is used by every share action; it ends with the store prefix plus this
        // app's package name.
        textShare = "Hei!! You can find the complete album 2015 of Avril Lavigne by download the APK here : \n\n" + URL_APK + getPackageName();

        isFirstPlay=true;

        //dialog progress
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Preparing your song ...");
        // Stays on screen until the first onBufferingUpdate callback dismisses it.
        progressDialog.show();

        // Loads the cover through the project's GlideCustomLoading helper, passing the loading
        // indicator and the failure text view along with the target image view.
        GlideCustomLoading.setImageFromURL(this, getIntent().getStringExtra(EXTRA_SONG_IMAGE), avLoadingIndicatorView, ivImageTop, tvGagalLoadGambar);

        handler = new Handler();
        mediaPlayer = new MediaPlayer();

        ivPlay.setOnClickListener(this);
        // The stop button stays hidden, so play and pause share the single ivPlay toggle.
        ivStop.setVisibility(View.GONE);

        btnSetWallpaper.setOnClickListener(this);
        ivShareMore.setOnClickListener(this);
        ivShareFb.setOnClickListener(this);
        ivShareTw.setOnClickListener(this);
        ivShareWa.setOnClickListener(this);

    }


    /**
     * Attaches empty listener callbacks and requests one banner ad into the layout's AdView.
     */
    private void setAdMobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
        });
        adView.loadAd(adRequest);

    }

    /**
     * Sets the unit id and requests an ad, then shows it from its own onAdLoaded callback instead
     * of waiting for a later trigger; the isLoaded check guards show().
     */
    private void setInterStitialAd() {
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
    }

    /**
     * Same pattern as setInterStitialAd, but with the ad unit used when the screen first opens; it
     * is called from onCreate.
     */
    private void setInterStitialAdFirstOpen(){
        interstitialOpen.setAdUnitId(getString(R.string.interstitial_full_baru_muncul_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialOpen.loadAd(adRequest);
        interstitialOpen.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialOpen.isLoaded())
                    interstitialOpen.show();
            }
        });
    }

    /**
     * Preparation of the stream begins before the listeners are attached; prepareAsync returns
     * immediately, so preparation continues in the background while the prepared, buffering and
     * completion listeners are registered.
     */
    private void initData() {
        btnPlayClicked(getIntent().getStringExtra(EXTRA_SONG));
        // Sets the scale for the percentage values written by primarySeekbarProgressUpdater and
        // onBufferingUpdate.
        progressBar.setMax(99);
        progressBar.setOnTouchListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);

    }

    /**
     * Converts the current position into a percentage of mediaFileLengthInMilliseconds and shows
     * the elapsed time. For example, 45000 ms of 180000 ms gives 0.25 × 100 = 25. While the player
     * is playing, it posts a new Runnable that calls this method again after 1000 ms, so the
     * updates stop by themselves once playback pauses or ends and restart only when this method is
     * called again. Any exception is printed and ends the chain.
     */
    private void primarySeekbarProgressUpdater() {
        try {
            // This gives the percentage "was playing"/"song length"; the float cast keeps the
            // division from truncating to 0 before the result is scaled by 100.
            progressBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
            tvCurrentTime.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
            if (mediaPlayer.isPlaying()) {
                Runnable nextUpdate = new Runnable() {
                    @Override
                    public void run() {
                        primarySeekbarProgressUpdater();
                    }
                };
                // The Handler was created on the main thread in initView, so each repeat runs on
                // the thread that owns the views.
                handler.postDelayed(nextUpdate, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; the play button enters btnPlayClicked again
        // with the same EXTRA_SONG URL.
        int id = view.getId();
        if (id == R.id.ivPlay) {
            btnPlayClicked(getIntent().getStringExtra(EXTRA_SONG));
        } else if (id == R.id.iv_sharefb) {
            shareFB();
        } else if (id == R.id.iv_sharetw) {
            shareTW();
        } else if (id == R.id.iv_sharewa) {
            shareWA();
        } else if (id == R.id.iv_sharemore) {
            shareToSosMed();
        } else if (id == R.id.btn_set_wallpaper) {
            // The button is relabelled and disabled until setImageWallpaper receives the bitmap
            // and enables it again; if the bitmap never arrives, the button stays disabled.
            btnSetWallpaper.setText("Please wait ...");
            btnSetWallpaper.setEnabled(false);
            setImageWallpaper(getIntent().getStringExtra(EXTRA_SONG_IMAGE));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player, then requests the exit interstitial, which shows itself
        // once loaded.
        super.onDestroy();
        progressDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        mediaPlayer.release();
        ivPlay.setImageResource(R.drawable.ic_play);
        setInterStitialAd();
    }

    /**
     * Sets the URL as the data source and starts asynchronous preparation, then returns; onPrepared
     * calls it again. On a prepared player setting the data source throws, the exception is
     * printed and the rest of the method runs: the duration and the total-time label are read,
     * start or pause is chosen from isPlaying, and finally the progress updater is started.
     */
    private void btnPlayClicked(String url) {
        try {
            mediaPlayer.setDataSource(url); // setup song from URL to mediaplayer data source
            mediaPlayer.prepareAsync();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the timer
        mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

        tvAllTime.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
        // If the player is not playing, it starts and shows the pause icon; if it is playing, it
        // pauses and shows the play icon.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ivPlay.setImageResource(R.drawable.ic_pause); // changing button
        } else {
            mediaPlayer.pause();
            ivPlay.setImageResource(R.drawable.ic_play); // changing button
        }
        primarySeekbarProgressUpdater();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        btnPlayClicked(getIntent().getStringExtra(EXTRA_SONG));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        isFirstPlay = true;
        progressBar.setSecondaryProgress(percent);
        progressDialog.dismiss();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ivPlay.setImageResource(R.drawable.ic_play); // changing button
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.progressbar_song) {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) view;
                int playPositionInMilliSeconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMilliSeconds);
            }
        }
        return false;
    }

    /**
     * Fetches the image as a Bitmap through Glide. In onResourceReady it enables the button again
     * with its label, sets the bitmap as the system wallpaper and shows a toast. An IOException
     * from WallpaperManager is printed and toasted as a failure.
     */
    private void setImageWallpaper(String imageUrl) {
        Glide.with(this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    btnSetWallpaper.setEnabled(true);
                    btnSetWallpaper.setText(R.string.lbl_set_wallpaper);
                    WallpaperManager.getInstance(getApplicationContext()).setBitmap(resource);
                    Toast.makeText(DetailStramingActivity.this, "Set as wallpaper is successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DetailStramingActivity.this, "Set as wallpaper is failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Formats milliseconds as [h:]m:ss; hours appear only when nonzero, and minutes are never
     * zero-padded. For example, 3725000 ms is 1 h, 2 min and 5 s, giving "1:2:05", and 65000 ms
     * gives "1:05".
     */
    public String milliSecondsToTimer(long ms) {

        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (ms / (1000 * 60 * 60));
        int minutes = (int) (ms % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((ms % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        // Add hours if there
        if (hours > 0) {
            finalTimerString += hours + ":";
        }

        // Adds a leading zero to seconds below 10, so 5 is shown as "05".
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString += minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;

    }

    /**
     * Sends textShare as plain text straight to the app in PACKAGE_FB; an
     * ActivityNotFoundException, thrown when no such app can receive it, becomes a toast.
     */
    private void shareFB() {
        Intent fbIntent = new Intent(Intent.ACTION_SEND);
        fbIntent.setType("text/plain");
        fbIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        fbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fbIntent.setPackage(PACKAGE_FB);

        try {
            startActivity(fbIntent);
        } catch (ActivityNotFoundException an) {
            Toast.makeText(this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as shareFB, but aimed at PACKAGE_WA.
     */
    private void shareWA() {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        waIntent.setPackage(PACKAGE_WA);

        try {
            startActivity(waIntent);
        } catch (ActivityNotFoundException an) {
            Toast.makeText(this, "WhatsApp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as shareFB, but aimed at PACKAGE_TW.
     */
    private void shareTW() {
        Intent twIntent = new Intent(Intent.ACTION_SEND);
        twIntent.setType("text/plain");
        twIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        twIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        twIntent.setPackage(PACKAGE_TW);

        try {
            startActivity(twIntent);
        } catch (ActivityNotFoundException an) {
            Toast.makeText(this, "Twitter have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Targets no package and wraps the intent in the system chooser, so the user picks any app
     * that accepts plain text.
     */
    private void shareToSosMed() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, textShare);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(share, "Share via"));
    }

}
