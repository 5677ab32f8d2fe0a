/*
 * Declares the Retrofit calls whose relative paths resolve against the base URL ApiClient sets;
 * each Call runs only once executed or enqueued.
 */
package com.dalrodex.advengedsing.network;

import com.dalrodex.advengedsing.models.ApkVersion;
import com.dalrodex.advengedsing.models.ResponseAlbum;
import com.dalrodex.advengedsing.models.ResponseLagu;
import com.dalrodex.advengedsing.models.ResponseVersion;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("album/GetAllAlbum.php")
    Call<ResponseAlbum> getAlbum();

    @GET("songs/GetAllLagu.php")
    Call<ResponseLagu> getLaguByIdAlbum(
            @Query("idalbum") String idAlbum
    );

    @GET("versionapp/GetVersionApp.php")
    Call<ResponseVersion> getVersion();

    @GET("avril-apkversion")
    Call<ApkVersion> getLatestVersion();
}
