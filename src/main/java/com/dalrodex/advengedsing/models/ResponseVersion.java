package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the version response; entries sit under the "versionapp" key.
 */
public class ResponseVersion {

    @SerializedName("versionapp")
    private List<ApkVersion> listVesion;

    /**
     * Null when the response has no "versionapp" key.
     */
    public List<ApkVersion> getListVesion() {
        return listVesion;
    }

    public void setListVesion(List<ApkVersion> listVesion) {
        this.listVesion = listVesion;
    }
}
