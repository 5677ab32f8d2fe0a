/*
 * Holds one album entry as Gson fills it from JSON, each field taken from the key named in its
 * annotation; ResponseAlbum carries a list of these.
 */
package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

public class AlbumModel {

    /**
     * Gson matches the annotated JSON key, not the field name, so a field can be renamed freely
     * while its annotation keeps the key.
     */
    @SerializedName("id_album")
    private String idAlbum;
    @SerializedName("judul_album")
    private String albumName;
    @SerializedName("tahun_album")
    private String albumYear;
    @SerializedName("url_album")
    private String urlAlbum;

    public String getAlbumName() {
        return albumName;
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(String idAlbum) {
        this.idAlbum = idAlbum;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumYear() {
        return albumYear;
    }

    public void setAlbumYear(String albumYear) {
        this.albumYear = albumYear;
    }

    public String getUrlAlbum() {
        return urlAlbum;
    }

    public void setUrlAlbum(String urlAlbum) {
        this.urlAlbum = urlAlbum;
    }
}
