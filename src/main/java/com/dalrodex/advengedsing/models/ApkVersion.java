package com.dalrodex.advengedsing.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the version list: which app it is for and that app's current version code.
 */
public class ApkVersion {

    @SerializedName("apk_version")
    private String apkVersion;
    @SerializedName("version_code")
    private String versionCode;

    public String getApkVersion() {
        return apkVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
