/*
 * Holds one song as Gson fills it from a ResponseLagu list: its title, lyric, audio file URL and
 * an id, each read from its annotated JSON key.
 */
package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

public class MusicModel {

    /**
     * The id is filled only from the JSON key idfood; an entry without that key leaves it null.
     */
    @SerializedName("idfood")
    private String idSong;
    /**
     * With no annotation Gson matches the JSON key imageSong itself, and a response lacking it
     * leaves the field null.
     */
    private String imageSong;
    @SerializedName("judul_lagu")
    private String titleMusic;
    @SerializedName("lirik_lagu")
    private String lyric;
    @SerializedName("url_lagu")
    private String musicFileUrl;

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public String getImageSong() {
        return imageSong;
    }

    public void setImageSong(String imageSong) {
        this.imageSong = imageSong;
    }

    public String getTitleMusic() {
        return titleMusic;
    }

    public void setTitleMusic(String titleMusic) {
        this.titleMusic = titleMusic;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getMusicFileUrl() {
        return musicFileUrl;
    }

    public void setMusicFileUrl(String musicFileUrl) {
        this.musicFileUrl = musicFileUrl;
    }
}
