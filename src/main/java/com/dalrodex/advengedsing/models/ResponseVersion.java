/*
 * Wraps the version endpoint's JSON object, turning its versionapp array into a list of
 * ApkVersion; without that key the list is null.
 */
package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseVersion {

    @SerializedName("versionapp")
    private List<ApkVersion> listVersion;

    public List<ApkVersion> getListVersion() {
        return listVersion;
    }

    public void setListVersion(List<ApkVersion> listVersion) {
        this.listVersion = listVersion;
    }
}
