/*
 * Plays one streamed song whose URL, title and lyric arrive as intent extras, and lets the user
 * pause, stop, seek, toggle the song as a favorite, read its lyric and share a link to the app.
 * onCreate builds the views and reads the extras in initView, then getData creates the
 * MediaPlayer, and setProgressSeekbar registers an OnPreparedListener that sizes the seek bar and
 * starts both the one-second elapsed-time timer and the playCycle loop. playerReleased tracks
 * whether a player is live: it is false while mediaPlayer holds an unreleased player and true
 * after stop and release, so play, stop, onStop and onDestroy know whether to build a new player
 * or release the current one. Buffering callbacks dismiss the preparing dialog and refresh the
 * time labels and the play icon. Favorite state is read from and written to DatabaseHelper,
 * matched by song URL.
 */
package com.dalrodex.advengedsing.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.databases.DatabaseHelper;
import com.dalrodex.advengedsing.databases.FavoriteModel;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailMusicActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private ImageView ivImageTop, ivPlay, ivStop;
    private SeekBar progressBar;
    private TextView tvAllTime, tvCurrentTime;
    private AdView adView;
    private Button btnSetFavorite, btnOpenLyric;
    public InterstitialAd interstitialAd;
    public InterstitialAd interstitialOpen;
    private DatabaseHelper databaseHelper;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private ProgressDialog progressDialog;
    private Runnable runnable;
    private Timer timer;
    /**
     * True means there is no live player to release, both initially and after a stop; false means
     * mediaPlayer was created and not yet released.
     */
    private boolean playerReleased = true;
    /**
     * Built once in initView from a fixed message plus URL_APK and this app's package name, then
     * sent unchanged by every share method.
     */
    private String textShare;
    private String urlSong,lyricSong;
    private String idSong;
    private String title;
    private String urlImage;
    /**
     * Prefix that has getPackageName() appended to form the link put into share intents.
     */
    public static final String URL_APK = "https://play.google.com/store/apps/details?id=";
    private static final String PACKAGE_FB = "com.facebook.katana";
    private static final String PACKAGE_TW = "com.twitter.android";
    private static final String PACKAGE_WA = "com.whatsapp";


    /**
     * Extra keys written by start() and read back in initView; the strings must match on both
     * sides.
     */
    public static final String EXTRA_SONG =  "EXTRA_SONG";
    public static final String EXTRA_SONG_IMAGE = "EXTRA_IMAGE";
    public static final String EXTRA_SONG_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_SONG_LYRIC = "EXTRA_SONG_LYRIC";
    public static final String EXTRA_TAG = "EXTRA_TAG";
    public static final String EXTRA_ID_SONG = "EXTRA_ID_SONG";

    /**
     * Launches this screen from any Context with the song data packed as extras; urlSong must be
     * non-null, because checkButtonFavorite calls equals on it.
     */
    public static void start(Context context, String urlSong, String titleSong,
                             String lyric, String urlImage,String idSong) {
        Intent detailSong = new Intent(context, DetailMusicActivity.class);
        detailSong.putExtra(EXTRA_SONG, urlSong);
        detailSong.putExtra(EXTRA_SONG_TITLE, titleSong);
        detailSong.putExtra(EXTRA_SONG_IMAGE, urlImage);
        detailSong.putExtra(EXTRA_SONG_LYRIC, lyric);
        detailSong.putExtra(EXTRA_ID_SONG,idSong);
        context.startActivity(detailSong);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_music);
        // initView must run before getData, because getData writes into views and uses urlSong,
        // both of which are assigned there; an IOException from setDataSource is logged and closes
        // the preparing dialog. Playback starts in the prepared listener.
        initView();
        try {
            getData();
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
        setAdMobBanner();
        setInterStitialAd();

    }

    @Override
    protected void onDestroy() {
        // Releases the player only while playerReleased is false, and removes the latest pending
        // playCycle post so it does not run after release; resetting playerReleased prevents a
        // second release.
        super.onDestroy();
        if (!playerReleased) {
            mediaPlayer.stop();
            mediaPlayer.release();
            handler.removeCallbacks(runnable);
            playerReleased = true;
        }
        if (timer != null) {
            timer.cancel();
        }
        ivPlay.setImageResource(R.drawable.ic_play);
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen releases the player, so on return the play button has to build a new
        // one, because playerReleased is true again.
        if (!playerReleased) {
            mediaPlayer.stop();
            mediaPlayer.release();
            playerReleased = true;
        }
        ivPlay.setImageResource(R.drawable.ic_play);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and the share action opens the system chooser; both fall
        // through to the superclass, which supplies the return value.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_share) {
            shareToSosMed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the favorite button label by linearly scanning every stored favorite for a file URL
     * equal to urlSong; saveToFavorite later reads this label to choose delete or insert, so the
     * two label strings act as the favorite state. For example, with three favorites and a match
     * at index 1, it sets the remove label and returns after two comparisons.
     */
    private void checkButtonFavorite() {
        List<FavoriteModel> listFavorite = databaseHelper.getAllFavorite();
        if (!listFavorite.isEmpty()) {
            for (int i = 0; i < listFavorite.size(); i++) {
                if (urlSong.equals(listFavorite.get(i).getMusicFileUrl())) {
                    btnSetFavorite.setText(R.string.lbl_remove_fav);
                    return;
                }
            }
            btnSetFavorite.setText(R.string.lbl_save_to_favorite);
        } else {
            btnSetFavorite.setText(R.string.lbl_save_to_favorite);
        }
    }

    /**
     * Loads a banner into the layout's adView; both listener callbacks are empty, so a load
     * failure leaves the banner blank with no other effect.
     */
    private void setAdMobBanner() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        adView.loadAd(adRequest);
    }

    private void setInterStitialAd() {
        // The unit id is set before loadAd, as the ads library requires; the listener shows the ad
        // as soon as it reports loaded, so it appears over the player without any user action.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Follows the same load-then-show pattern as setInterStitialAd, but uses interstitialOpen and
     * its own unit id string.
     */
    private void setInterStitialAdFirstOpen() {
        interstitialOpen.setAdUnitId(getString(R.string.interstitial_full_baru_muncul_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialOpen.loadAd(adRequest);

        interstitialOpen.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialOpen.isLoaded()) {
                    interstitialOpen.show();
                }
            }
        });
    }

    /**
     * Looks up the views, reads the title, lyric, URL and id extras, and shows a non-cancelable
     * progress dialog that stays up until onBufferingUpdate dismisses it.
     */
    private void initView() {
        ivImageTop = findViewById(R.id.image_song);
        progressBar = findViewById(R.id.progressbar_song);
        ivPlay = findViewById(R.id.ivPlay);
        ivStop = findViewById(R.id.ivStop);
        tvCurrentTime = findViewById(R.id.tv_remaining);
        tvAllTime = findViewById(R.id.tv_alltime);
        btnSetFavorite = findViewById(R.id.btn_set_favorite);
        btnOpenLyric = findViewById(R.id.btn_open_lyric);
        adView = findViewById(R.id.adView);
        interstitialAd = new InterstitialAd(DetailMusicActivity.this);
        interstitialOpen = new InterstitialAd(this);
        title = getIntent().getStringExtra(EXTRA_SONG_TITLE);
        lyricSong = getIntent().getStringExtra(EXTRA_SONG_LYRIC);
        urlSong = getIntent().getStringExtra(EXTRA_SONG);
        idSong = getIntent().getStringExtra(EXTRA_ID_SONG);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        progressDialog = new ProgressDialog(DetailMusicActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Preparing your song ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        databaseHelper = new DatabaseHelper(DetailMusicActivity.this);
        // The stop icon starts out hidden.
        ivStop.setVisibility(View.GONE);
        textShare = "Hi!! You can see the complete album 2013 of Avril Lavigne by download the APK here : \n\n" + URL_APK + getPackageName();
        handler = new Handler();
        // Needs both urlSong and databaseHelper, so it must stay after both are assigned above.
        checkButtonFavorite();
        ivPlay.setOnClickListener(this);
        ivStop.setOnClickListener(this);
        btnSetFavorite.setOnClickListener(this);
        btnOpenLyric.setOnClickListener(this);
    }

    /**
     * Creates the player for urlSong and starts asynchronous preparation; setProgressSeekbar,
     * called last, installs the OnPreparedListener that sizes the bar, shows the total time and
     * starts playback once the stream is ready.
     */
    private void getData() throws IOException {
        Glide.with(this).load(R.drawable.songiconalbum).into(ivImageTop);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(urlSong);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.prepareAsync();
        // From here mediaPlayer counts as live, so stop, onStop and onDestroy will release it.
        playerReleased = false;
        ivPlay.setImageResource(R.drawable.ic_play);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);

        setProgressSeekbar();
    }

    /**
     * Schedules a Timer that fires every 1000 ms, starting at once, and writes the current
     * position as m:ss into tvCurrentTime; any exception, such as IllegalStateException from a
     * released player, is logged and the timer keeps running until the next prepare or onDestroy
     * cancels it.
     */
    private void setCurrentTimeSong() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer threads must not touch views, so the label update is handed to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCurrentTime.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tvCurrentTime.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Installs the prepared listener and the seek bar listener; btnPlayClicked and onCompletion
     * call it again, which replaces the earlier listeners rather than stacking them.
     */
    private void setProgressSeekbar() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // The bar's range is the track length in milliseconds, so progress values and
                    // seekTo positions use the same unit; for example, a 3:25 track gives a max of
                    // 205000.
                    progressBar.setMax(mp.getDuration());
                    tvAllTime.setText(milliSecondsToTimer(mp.getDuration()));
                    setCurrentTimeSong();
                    playCycle();
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Seeks only on user drags, and only while a player is live; setProgress calls from
                // playCycle and onBufferingUpdate also fire this callback and must not seek the
                // stream back.
                if (b && !playerReleased) {
                    mediaPlayer.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Moves the bar to the current position and, while playing, reposts itself every 1000 ms
     * through the handler. Once playback pauses or stops, the loop ends at its next run, and a
     * later play restarts it. runnable always holds the newest post so onDestroy can remove it. If
     * the player throws, the catch logs the error and nothing is reposted, which also ends the
     * loop.
     */
    private void playCycle() {
        try {
            progressBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        playCycle();
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four controls and dispatches on the view id.
        switch (v.getId()) {
            case R.id.ivPlay:
                btnPlayClicked();
                break;
            case R.id.ivStop:
                btnStopClicked();
                break;
            case R.id.btn_set_favorite:
                saveToFavorite();
                break;
            case R.id.btn_open_lyric:
                openLyric(lyricSong);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a model from the current song and chooses delete or insert by comparing the button's
     * current text with the two label strings, then relabels from the database; if the text
     * matches neither label, nothing happens.
     */
    private void saveToFavorite() {
        FavoriteModel favoriteModel = new FavoriteModel();
        favoriteModel.setMusicFileUrl(urlSong);
        favoriteModel.setLyric(lyricSong);
        favoriteModel.setTitleMusic(title);

        if (btnSetFavorite.getText().toString().equals(getString(R.string.lbl_remove_fav))) {
            databaseHelper.deleteFavorite(favoriteModel);
            checkButtonFavorite();
        } else if (btnSetFavorite.getText().toString().equals(getString(R.string.lbl_save_to_favorite))) {
            databaseHelper.insertSong(favoriteModel);
            checkButtonFavorite();
        }
    }

    /**
     * Shows the lyric in a dialog titled with the song name; the OK button only dismisses it.
     */
    private void openLyric(String lyric) {
        final Dialog dialog = new Dialog(DetailMusicActivity.this);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.layout_dialog_textview);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        TextView tvLyric = dialog.findViewById(R.id.tv_lyric);
        tvLyric.setText(lyric);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void btnPlayClicked() {
        // When playerReleased is true, as after a stop, a fresh player is created for urlSong and
        // preparation begins, and its prepared listener starts it; from then on the same button
        // toggles pause and resume based on isPlaying.
        if (playerReleased) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(urlSong);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            playerReleased = false;
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            setProgressSeekbar();
            ivPlay.setImageResource(R.drawable.ic_pause);
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            ivPlay.setImageResource(R.drawable.ic_play);
        } else {
            mediaPlayer.start();
            ivPlay.setImageResource(R.drawable.ic_pause);
            // On resume, the prepared listener is re-registered on the current player, and
            // playCycle restarts the progress loop that stopped reposting while paused.
            setProgressSeekbar();
            playCycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stop releases the player instead of pausing it, so the next play rebuilds it from urlSong
     * and starts from the beginning.
     */
    private void btnStopClicked() {
        if (!playerReleased) {
            mediaPlayer.stop();
            mediaPlayer.release();
            playerReleased = true;
        }
        ivPlay.setImageResource(R.drawable.ic_play);
    }

    /**
     * Formats milliseconds as [h:]m:ss, showing hours only when nonzero, minutes unpadded and
     * seconds zero-padded. For example, 3725000 gives hours 1, minutes 2 and seconds 5, so
     * "1:2:05", and 65000 gives "1:05". A negative input such as -1 truncates to zero in every
     * field and yields "0:00".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Sends textShare as plain text directly to one fixed package; if that package has no matching
     * activity, the ActivityNotFoundException is caught and a toast is shown instead of a crash.
     */
    private void shareFB() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setPackage(PACKAGE_FB);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as shareFB, but targets PACKAGE_WA.
     */
    private void shareWA() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setPackage(PACKAGE_WA);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as shareFB, but targets PACKAGE_TW.
     */
    private void shareTW() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setPackage(PACKAGE_TW);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the single-package variants, wraps the intent in the system chooser, which lists
     * every app that accepts text/plain, so no ActivityNotFoundException handling is used.
     */
    private void shareToSosMed() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Called repeatedly while the stream buffers: it dismisses the preparing dialog, refreshes the
     * total time and the bar position, and shows the pause icon unless the player reports that it
     * is not playing.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        progressDialog.dismiss();
        tvAllTime.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
        progressBar.setProgress(mediaPlayer.getCurrentPosition());
        ivPlay.setImageResource(R.drawable.ic_pause);
        if (!mp.isPlaying()) {
            ivPlay.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * At the end of the track only the listeners are re-registered; playback stays stopped until
     * play is pressed, and since playerReleased is still false, that press calls start() on the
     * same player, which replays from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        setProgressSeekbar();
    }
}
