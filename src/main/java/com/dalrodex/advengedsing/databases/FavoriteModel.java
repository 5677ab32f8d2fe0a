/*
 * Holds one favorite song row and the schema constants that DatabaseHelper uses to build, query
 * and write the table. The three constructors fit different paths: all four fields for a row read
 * by id, no id for a new entry whose key the database will assign, and no arguments for filling
 * through setters while walking a cursor.
 */
package com.dalrodex.advengedsing.databases;

public class FavoriteModel {
    public static final String TABLE_NAME = "favorite";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title_music";
    public static final String COLUMN_LYRIC = "lyric_music";
    public static final String COLUMN_URL_SONG = "url_song_music";

    /**
     * Only the id is constrained; title, lyric and URL are nullable TEXT with no uniqueness, so
     * the same song can be stored more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME + "("+
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            COLUMN_TITLE + " TEXT,"+
            COLUMN_LYRIC + " TEXT,"+
            COLUMN_URL_SONG + " TEXT" +
            ")";

    private int id;
    private String titleMusic;
    private String lyric;
    private String musicFileUrl;

    public FavoriteModel(int id, String titleMusic, String lyric, String musicFileUrl) {
        this.id = id;
        this.titleMusic = titleMusic;
        this.lyric = lyric;
        this.musicFileUrl = musicFileUrl;
    }

    /**
     * Leaves id at 0, since the database assigns the real key on insert.
     */
    public FavoriteModel( String titleMusic, String lyric, String musicFileUrl) {
        this.titleMusic = titleMusic;
        this.lyric = lyric;
        this.musicFileUrl = musicFileUrl;
    }

    public FavoriteModel() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
