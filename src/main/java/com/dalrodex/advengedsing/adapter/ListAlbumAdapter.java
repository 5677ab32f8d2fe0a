/*
 * Feeds a list of albums into a RecyclerView, one item_album row per entry, and turns a tap on a
 * row into a launch of that album's song list. Cover images load through GlideCustomLoading, which
 * receives the row's spinner and tvGagalMenampilkanImage view along with the image view. Rows are
 * recycled, so onBindViewHolder sets a holder's text, image and click listener again on each bind.
 */
package com.dalrodex.advengedsing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.activity.ListSongActivity;
import com.dalrodex.advengedsing.models.AlbumModel;
import com.dalrodex.advengedsing.utils.GlideCustomLoading;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ListAlbumAdapter extends RecyclerView.Adapter<ListAlbumAdapter.MusicHolder> {
    private Context context;
    /**
     * Held by reference, not copied; the item count follows this list's size, so a caller that
     * changes the list must notify the adapter.
     */
    private List<AlbumModel> listAlbum;

    public ListAlbumAdapter(Context context, List<AlbumModel> listAlbum) {
        this.context = context;
        this.listAlbum = listAlbum;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, final int position) {
        final AlbumModel album = listAlbum.get(position);
        holder.tvAlbumName.setText(album.getAlbumName());
        holder.tvYear.setText(album.getAlbumYear());
        GlideCustomLoading.setImageFromURL(context, album.getUrlAlbum(), holder.avLoadingIndicatorView, holder.ivMusic, holder.tvGagalMenampilkanImage);
        // A new listener is set on each bind so a recycled row opens the album it now shows, not
        // the one it showed before.
        holder.llItemMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the title passed on: name "X" and year "2005" give "X (2005)".
                String albumTitle = album.getAlbumName() + " (" + album.getAlbumYear() + ")";
                ListSongActivity.start(context, album.getIdAlbum(), album.getUrlAlbum(), albumTitle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listAlbum.size();
    }

    /**
     * Finds each row view once per inflated row so later binds don't search the layout again.
     */
    public static class MusicHolder extends RecyclerView.ViewHolder {
        AVLoadingIndicatorView avLoadingIndicatorView;
        TextView tvAlbumName, tvYear, tvGagalMenampilkanImage;
        LinearLayout llItemMusic;
        ImageView ivMusic;

        public MusicHolder(View itemView) {
            super(itemView);
            llItemMusic = itemView.findViewById(R.id.rl_item_music);
            tvAlbumName = itemView.findViewById(R.id.tv_album_name);
            tvYear = itemView.findViewById(R.id.tv_year);
            ivMusic = itemView.findViewById(R.id.ivMusic);
            avLoadingIndicatorView = itemView.findViewById(R.id.avi_load);
            tvGagalMenampilkanImage = itemView.findViewById(R.id.tv_gagal_menampilkan_gambar);
        }
    }
}
