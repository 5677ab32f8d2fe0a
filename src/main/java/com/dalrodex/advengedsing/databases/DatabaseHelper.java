/*
 * Stores favorite songs in a local SQLite database and reads them back as FavoriteModel objects,
 * with the table name, columns and create statement all taken from FavoriteModel. The framework
 * calls onCreate on first open to build the table, and onUpgrade, when the version rises, drops
 * the table and rebuilds it, so stored favorites are lost on any schema bump. Each public method
 * opens the database itself, and the insert, list and delete methods close it again before
 * returning.
 */
package com.dalrodex.advengedsing.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on next open, which drops and recreates the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorite_avenged_db";

    public DatabaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FavoriteModel.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ FavoriteModel.TABLE_NAME);
        onCreate(db);
    }

    /**
     * The id column is left out of the values, so the AUTOINCREMENT key assigns it; the returned
     * value is that new row id, or -1 when SQLite rejects the insert.
     */
    public Long insertSong(FavoriteModel favoriteModel){
        SQLiteDatabase db  = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FavoriteModel.COLUMN_TITLE,favoriteModel.getTitleMusic());
        values.put(FavoriteModel.COLUMN_LYRIC,favoriteModel.getLyric());
        values.put(FavoriteModel.COLUMN_URL_SONG,favoriteModel.getMusicFileUrl());

        long id = db.insert(FavoriteModel.TABLE_NAME,null,values);
        db.close();
        return id;

    }

    /**
     * Looks up one row by primary key, reading the cursor's first row; returns null when no row
     * has that id.
     */
    public FavoriteModel getSongById(long id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(FavoriteModel.TABLE_NAME,new String[]{
                FavoriteModel.COLUMN_ID,FavoriteModel.COLUMN_TITLE,FavoriteModel.COLUMN_LYRIC,FavoriteModel.COLUMN_URL_SONG},FavoriteModel.COLUMN_ID + "=?",new String[]{String.valueOf(id)},null,null,null);
        // An id with no row leaves moveToFirst false, so the cursor is closed here and null is
        // returned before any column read.
        if(cursor != null ){
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
        }
        FavoriteModel favoriteModel = new FavoriteModel(cursor.getInt(cursor.getColumnIndex(FavoriteModel.COLUMN_ID)),cursor.getString(cursor.getColumnIndex(FavoriteModel.COLUMN_TITLE))
        ,cursor.getString(cursor.getColumnIndex(FavoriteModel.COLUMN_LYRIC)),cursor.getString(cursor.getColumnIndex(FavoriteModel.COLUMN_URL_SONG)));
        cursor.close();
        return favoriteModel;

    }
    /**
     * Columns are looked up by name, so the order that SELECT * returns does not matter; an empty
     * table yields an empty list, not null.
     */
    public List<FavoriteModel> getAllFavorite(){
        List<FavoriteModel> favoriteModelList = new ArrayList<>();
        String selectQuery =  "SELECT * FROM " + FavoriteModel.TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do{
                FavoriteModel favoriteModel = new FavoriteModel();
                favoriteModel.setId(cursor.getInt(cursor.getColumnIndex(FavoriteModel.COLUMN_ID)));
                favoriteModel.setTitleMusic(cursor.getString(cursor.getColumnIndex(FavoriteModel.COLUMN_TITLE)));
                favoriteModel.setLyric(cursor.getString(cursor.getColumnIndex(FavoriteModel.COLUMN_LYRIC)));
                favoriteModel.setMusicFileUrl(cursor.getString(cursor.getColumnIndex(FavoriteModel.COLUMN_URL_SONG)));
                favoriteModelList.add(favoriteModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return favoriteModelList;
    }

    /**
     * Rows are matched by URL, not by id, so every row that holds the same URL is removed in one
     * call.
     */
    public void deleteFavorite(FavoriteModel favoriteModel){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FavoriteModel.TABLE_NAME, FavoriteModel.COLUMN_URL_SONG + " = ?", new String[]{favoriteModel.getMusicFileUrl()});
        db.close();
    }
}
