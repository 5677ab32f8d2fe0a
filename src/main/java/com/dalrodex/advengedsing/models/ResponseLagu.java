/*
 * Wraps the song endpoint's JSON object: its lagu array becomes the list of songs, and a missing
 * key leaves the list null.
 */
package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLagu {

    @SerializedName("lagu")
    private List<MusicModel> musicModelList;

    public List<MusicModel> getMusicModelList() {
        return musicModelList;
    }

    public void setMusicModelList(List<MusicModel> musicModelList) {
        this.musicModelList = musicModelList;
    }
}
