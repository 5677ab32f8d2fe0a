/*
 * Shows the favorites saved in the local database as a list, with a no-data label when there are
 * none and an AdMob banner below. onViewCreated binds the views, creates the DatabaseHelper and
 * the list, then loads; onResume clears the list and loads again, so the screen picks up favorites
 * added or removed elsewhere. Each load copies every stored row into the shared list and builds a
 * new adapter over it.
 */
package com.dalrodex.advengedsing.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dalrodex.advengedsing.adapter.ListFavoriteAdapter;
import com.dalrodex.advengedsing.databases.DatabaseHelper;
import com.dalrodex.advengedsing.databases.FavoriteModel;

import java.util.ArrayList;
import java.util.List;

public class ListFavoriteFragment extends BaseFragment {

    private RecyclerView recyclerViewFavorite;
    private ListFavoriteAdapter adapter;
    public InterstitialAd interstitialAd;
    public InterstitialAd interstitialOpen;
    private AdView adView;
    private ProgressDialog progressDialog;
    private TextView tvNoData;
    private DatabaseHelper db;
    private List<FavoriteModel> favoriteModelList;

    public ListFavoriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_favorite,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The favorites list reuses the recyclerview_album id from its own layout.
        recyclerViewFavorite = view.findViewById(R.id.recyclerview_album);
        adView = view.findViewById(R.id.adView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        db = new DatabaseHelper(getActivity());
        favoriteModelList = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Showing all album ...");
        interstitialAd = new InterstitialAd(getActivity());
        interstitialOpen = new InterstitialAd(getActivity());
        getAllDataFavorite();
        setAdMobBanner();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared first because getAllDataFavorite appends to it; without this, each
        // resume would add a second copy of every favorite.
        favoriteModelList.clear();
        getAllDataFavorite();
    }

    /**
     * Reads the whole table synchronously on the calling thread; the adapter is given the
     * fragment's own list object, so later clears in onResume change what that adapter holds.
     */
    private void getAllDataFavorite(){
        favoriteModelList.addAll(db.getAllFavorite());
        // An empty table hides the list and shows the label, leaving any earlier adapter in place
        // but not visible.
        if(favoriteModelList.isEmpty()){
            tvNoData.setVisibility(View.VISIBLE);
            recyclerViewFavorite.setVisibility(View.GONE);
        }else{
            tvNoData.setVisibility(View.GONE);
            recyclerViewFavorite.setVisibility(View.VISIBLE);
            adapter = new ListFavoriteAdapter(getActivity(),favoriteModelList);
            recyclerViewFavorite.setHasFixedSize(true);
            recyclerViewFavorite.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewFavorite.setAdapter(adapter);
        }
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
