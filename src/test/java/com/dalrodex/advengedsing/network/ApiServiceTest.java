/*
 * Calls each endpoint of ApiService synchronously through ApiClient against the inherited server
 * and checks the parsed fields: the album list, songs filtered by album id, the version list and
 * the latest version. The final log count ties the client's logging to the calls made.
 */
package com.dalrodex.advengedsing.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrodex.advengedsing.HostTest;
import com.dalrodex.advengedsing.models.ApkVersion;
import com.dalrodex.advengedsing.models.MusicModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class ApiServiceTest extends HostTest {

    @Test
    public void callsAreAnsweredFromTheDataAndLogged() throws Exception {
        ApiService api = ApiClient.getApiClient().create(ApiService.class);
        assertEquals("Quiet Engines", api.getAlbum().execute().body().getListAlbum().get(2).getAlbumName());
        List<MusicModel> first = api.getLaguByIdAlbum("1").execute().body().getMusicModelList();
        List<MusicModel> second = api.getLaguByIdAlbum("2").execute().body().getMusicModelList();
        assertEquals(3, first.size());
        assertEquals("Folded Sky", second.get(0).getTitleMusic());
        assertEquals("201", second.get(0).getIdSong());
        // Album 3 gives an empty list, not a null one.
        assertTrue(api.getLaguByIdAlbum("3").execute().body().getMusicModelList().isEmpty());
        assertEquals(2, api.getVersion().execute().body().getListVersion().size());
        ApkVersion latest = api.getLatestVersion().execute().body();
        assertEquals("avril", latest.getApkVersion());
        assertEquals("7", latest.getVersionCode());
        // Six calls are made (album, three song lists, versions, latest), and the tag
        // LoggingInterceptors must hold twelve lines in all, which is two per call.
        assertEquals(12, ShadowLog.getLogsForTag("LoggingInterceptors").size());
    }
}
