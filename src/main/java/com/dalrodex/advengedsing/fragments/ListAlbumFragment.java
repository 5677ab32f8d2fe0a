/*
 * Shows a list of albums fetched from a remote API through Retrofit, with a swipe-to-refresh
 * spinner and an AdMob banner. Views are bound in onViewCreated, and after that getListAlbum runs
 * on first display, on every resume and on every pull-to-refresh. Each fetch shows the spinner,
 * then its callback hides it and shows either the album list, a no-data label, or an alert chosen
 * by whether the network is reachable. Each successful fetch builds a new adapter rather than
 * updating the old one.
 */
package com.dalrodex.advengedsing.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.adapter.ListAlbumAdapter;
import com.dalrodex.advengedsing.models.AlbumModel;
import com.dalrodex.advengedsing.models.ResponseAlbum;
import com.dalrodex.advengedsing.network.ApiClient;
import com.dalrodex.advengedsing.network.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListAlbumFragment extends BaseFragment {

    private RecyclerView recyclerViewAlbum;
    private ListAlbumAdapter adapter;
    public InterstitialAd interstitialAd;
    public InterstitialAd interstitialOpen;
    private AdView adView;
    private TextView tvNoData;
    private SwipeRefreshLayout swipeRefreshLayout;

    public ListAlbumFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_album,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before getListAlbum, because its callbacks touch the spinner,
        // label and list.
        recyclerViewAlbum = view.findViewById(R.id.recyclerview_album);
        adView = view.findViewById(R.id.adView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialOpen = new InterstitialAd(getActivity());
        getListAlbum();
        setAdMobBanner();
        setRefreshingLayout();
    }

    private void showLoading(){
        swipeRefreshLayout.setRefreshing(true);
    }
    private void hideLoading(){
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setRefreshingLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListAlbum();
            }
        });
    }
    /**
     * Fetching again here keeps the list current whenever the fragment comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getListAlbum();
    }

    /**
     * Starts an asynchronous fetch; the spinner stays on until either callback hides it. A callback
     * that arrives after the fragment has left its activity does nothing more.
     */
    private void getListAlbum(){
        showLoading();

        ApiService apiService = ApiClient.getApiClient().create(ApiService.class);
        Call<ResponseAlbum> call = apiService.getAlbum();
        call.enqueue(new Callback<ResponseAlbum>() {
            @Override
            public void onResponse(Call<ResponseAlbum> call, Response<ResponseAlbum> response) {
                // The spinner is stopped before the isAdded check, so it is cleared even when the
                // rest of the callback is skipped; getString and getActivity below need an
                // attached activity.
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                // Retrofit gives a null body for an unsuccessful HTTP status, so a call on it
                // throws and lands in the catch, which then picks the no-connection or maintenance
                // message.
                try{
                    // Even with a response in hand, a lost connection takes priority and shows the
                    // no-internet alert instead of the data.
                    if(!isNetworkAvailable(getActivity())){
                        showAlertDialog(getString(R.string.lbl_no_inet));
                    } else if(response.body().getListAlbum().isEmpty()){
                        tvNoData.setVisibility(View.VISIBLE);
                        recyclerViewAlbum.setVisibility(View.GONE);
                    } else{
                        tvNoData.setVisibility(View.GONE);
                        recyclerViewAlbum.setVisibility(View.VISIBLE);
                        List<AlbumModel> albumModels = response.body().getListAlbum();
                        adapter = new ListAlbumAdapter(getActivity(),albumModels);
                        recyclerViewAlbum.setHasFixedSize(true);
                        recyclerViewAlbum.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewAlbum.setAdapter(adapter);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(!isNetworkAvailable(getActivity())){
                        showAlertDialog(getString(R.string.lbl_no_inet));
                    } else{
                        showAlertDialog(getString(R.string.lbl_server_maintenance));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseAlbum> call, Throwable t) {
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                // A failed call is reported as no internet when the device is offline and as
                // server maintenance otherwise.
                if(!isNetworkAvailable(getActivity())){
                    showAlertDialog(getString(R.string.lbl_no_inet));
                } else{
                    showAlertDialog(getString(R.string.lbl_server_maintenance));
                }
            }
        });
    }

     private void setAdMobBanner(){
         AdRequest adRequest = new AdRequest.Builder().build();
         adView.setAdListener(new AdListener(){
             @Override
             public void onAdFailedToLoad(int i) {
             }

             @Override
             public void onAdLeftApplication() {
             }
         });
         adView.loadAd(adRequest);
    }
}
