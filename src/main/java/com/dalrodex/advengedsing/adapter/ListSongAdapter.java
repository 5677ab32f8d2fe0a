/*
 * Shows the songs of one album in a RecyclerView, one item_music row each, and opens the detail
 * screen for a tapped song. The album image URL comes in through the constructor and is kept in
 * urlImageAlbum.
 */
package com.dalrodex.advengedsing.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.activity.DetailMusicActivity;
import com.dalrodex.advengedsing.models.MusicModel;

import java.util.List;

public class ListSongAdapter extends RecyclerView.Adapter<ListSongAdapter.MusicHolder> {
    private List<MusicModel> listMusic;
    private Context context;
    private String urlImageAlbum;
    private MediaPlayer mediaPlayer;
    private boolean flag = true;

    public ListSongAdapter(Context context, List<MusicModel> listMusic, String imageAlbum) {
        this.context = context;
        this.listMusic = listMusic;
        this.urlImageAlbum = imageAlbum;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, final int position) {
        final MusicModel music = listMusic.get(position);
        holder.tvTitleSong.setText(music.getTitleMusic());
        // Every row gets the same fixed singer text.
        holder.tvSinger.setText("Avenged Sevenfold");
        // Set again on each bind so a recycled row opens the song at its current position, held in
        // the final local music.
        holder.llItemMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Passes the song's file URL, title, lyric, an empty string and its id; the
                    // favourites list sends an empty string in place of the id.
                    DetailMusicActivity.start(context, music.getMusicFileUrl(), music.getTitleMusic(), music.getLyric(), "", music.getIdSong());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listMusic.size();
    }

    /**
     * Holds the row's container, title and singer views, found once when the row is inflated.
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
