/*
 * Lists the songs of one album, identified by the EXTRA_ID_ALBUM extra, fetched through Retrofit's
 * ApiService.getLaguByIdAlbum. start builds the intent with the album id, image and name, and
 * initView reads them back in onCreate. getData turns on the refresh spinner and enqueues the
 * request; a response either shows the empty-state text or builds a ListSongAdapter from the list
 * and the album image. Pull-to-refresh repeats getData, and connectivity checks from BaseActivity
 * choose between the no-internet and server-maintenance dialogs.
 */
package com.dalrodex.advengedsing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.adapter.ListSongAdapter;
import com.dalrodex.advengedsing.models.MusicModel;
import com.dalrodex.advengedsing.models.ResponseLagu;
import com.dalrodex.advengedsing.network.ApiClient;
import com.dalrodex.advengedsing.network.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListSongActivity extends BaseActivity {

    /**
     * Extra keys written by start and read in initView and initData.
     */
    public static final String EXTRA_ID_ALBUM = "EXTRA_ID_ALBUM";
    public static final String EXTRA_IMAGE_ALBUM = "EXTRA_IMAGE_ALBUM";
    public static final String EXTRA_NAME_OF_ALBUM = "EXTRA_NAME_OF_ALBUM";

    private RecyclerView recyclerView;
    private ListSongAdapter listSongAdapter;
    private String idAlbum;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoData;
    private AdView adView;
    private InterstitialAd interstitialAd, interstitialOpen;

    /**
     * Packs all three extras so that initView and initData find them; an extra that is not
     * supplied reads back as null.
     */
    public static void start(Context context, String id_album, String image_album, String name_of_album) {
        Intent starter = new Intent(context, ListSongActivity.class);
        starter.putExtra(EXTRA_ID_ALBUM, id_album);
        starter.putExtra(EXTRA_IMAGE_ALBUM, image_album);
        starter.putExtra(EXTRA_NAME_OF_ALBUM, name_of_album);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // getData runs before setRefreshingLayout, so the spinner for the first load is switched
        // on in code rather than by a swipe.
        getData();
        setAdMobBanner();
        setRefreshingLayout();

    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        adView = findViewById(R.id.adView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        tvNoData = findViewById(R.id.tv_no_data);
        interstitialAd = new InterstitialAd(this);
        interstitialOpen = new InterstitialAd(this);
        // Album id used by every request from getData, including refreshes.
        idAlbum = getIntent().getStringExtra(EXTRA_ID_ALBUM);
        getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_NAME_OF_ALBUM));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void closeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each swipe calls getData again, which shows the spinner and builds a new adapter from the
     * new response.
     */
    private void setRefreshingLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * Builds the service from ApiClient and enqueues the call, so both callbacks run later, and
     * each of them first turns the spinner off.
     */
    private void getData() {
        openRefresh();
        ApiService apiService = ApiClient.getApiClient().create(ApiService.class);
        Call<ResponseLagu> call = apiService.getLaguByIdAlbum(idAlbum);
        call.enqueue(new Callback<ResponseLagu>() {
            @Override
            public void onResponse(Call<ResponseLagu> call, Response<ResponseLagu> response) {
                closeRefresh();
                try {
                    // The connectivity check comes before the body, so a response that did arrive
                    // is still reported as no internet if the network is down when the callback
                    // runs.
                    if (!isNetworkAvailable(ListSongActivity.this)) {
                        showAlertDialog(getString(R.string.lbl_no_inet));
                    } else {
                        // A null body or list throws here and is handled by the catch below, which
                        // shows the same connectivity-based dialog as onFailure.
                        if (response.body().getMusicModelList().isEmpty()) {
                            tvNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            List<MusicModel> musicModels = response.body().getMusicModelList();
                            initData(musicModels);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isNetworkAvailable(ListSongActivity.this)) {
                        showAlertDialog(getString(R.string.lbl_no_inet));
                    } else {
                        showAlertDialog(getString(R.string.lbl_server_maintenance));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseLagu> call, Throwable t) {
                closeRefresh();
                if (!isNetworkAvailable(ListSongActivity.this)) {
                    showAlertDialog(getString(R.string.lbl_no_inet));
                } else {
                    showAlertDialog(getString(R.string.lbl_server_maintenance));
                }
            }
        });
    }

    /**
     * Creates a new adapter on every successful load, passing the album image extra along with the
     * list.
     */
    private void initData(List<MusicModel> listMusic) {
        listSongAdapter = new ListSongAdapter(this, listMusic, getIntent().getStringExtra(EXTRA_IMAGE_ALBUM));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listSongAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Maps the action bar's up arrow to back navigation and still lets the superclass handle
        // the item.
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is destroyed only if initView found one in the layout.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Attaches empty listener callbacks and requests a single banner ad.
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
     * Sets the unit id, requests an ad and shows it from its own onAdLoaded callback once isLoaded
     * confirms it is ready.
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
     * Same show-on-load pattern as setInterStitialAd, but with the ad unit meant for when a screen
     * first opens.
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
}
