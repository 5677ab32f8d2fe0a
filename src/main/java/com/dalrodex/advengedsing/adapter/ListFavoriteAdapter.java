/*
 * Lists saved favourite songs in a RecyclerView, one item_favorite row each, and opens the detail
 * screen for a tapped song with the file URL, title and lyric taken from the stored record.
 */
package com.dalrodex.advengedsing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.activity.DetailMusicActivity;
import com.dalrodex.advengedsing.databases.FavoriteModel;

import java.util.List;

public class ListFavoriteAdapter extends RecyclerView.Adapter<ListFavoriteAdapter.MusicHolder> {
    private List<FavoriteModel> listFavorite;
    private Context context;

    public ListFavoriteAdapter(Context context, List<FavoriteModel> favoriteModels) {
        this.context = context;
        // Kept by reference; getItemCount reads this list's size on each call, so changes to it
        // need an adapter notification.
        this.listFavorite = favoriteModels;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, final int position) {
        final FavoriteModel music = listFavorite.get(position);
        holder.tvTitleSong.setText(music.getTitleMusic());
        // The singer line is a fixed string and is not read from the record.
        holder.tvSinger.setText("Avenged Sevenfold");
        holder.llItemMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListSongAdapter passes the song id as the last argument, but here both trailing
                // arguments are empty strings.
                DetailMusicActivity.start(context, music.getMusicFileUrl(), music.getTitleMusic(), music.getLyric(), "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFavorite.size();
    }

    /**
     * Caches the row's container, title and singer views; the ids are the same ones
     * ListSongAdapter's holder uses.
     */
    public static class MusicHolder extends RecyclerView.ViewHolder {
        LinearLayout llItemMusic;
        TextView tvTitleSong, tvSinger;

        public MusicHolder(View itemView) {
            super(itemView);
            llItemMusic = itemView.findViewById(R.id.rl_item_music);
            tvTitleSong = itemView.findViewById(R.id.txtName);
            tvSinger = itemView.findViewById(R.id.txtSinger);
        }
    }
}
