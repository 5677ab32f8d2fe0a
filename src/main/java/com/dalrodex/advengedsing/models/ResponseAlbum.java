/*
 * Wraps the album endpoint's JSON object, whose album array Gson turns into the list; a response
 * without that key leaves the list null.
 */
package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAlbum {

    @SerializedName("album")
    private List<AlbumModel> listAlbum;

    public List<AlbumModel> getListAlbum() {
        return listAlbum;
    }

    public void setListAlbum(List<AlbumModel> listAlbum) {
        this.listAlbum = listAlbum;
    }
}
