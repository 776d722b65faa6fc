/*
 * Update notice: whether the update is forced, the version code as a string, a description and a
 * download address.
 */
package com.zalvobex.bean;

/**
 * 版本更新信息
 */
public class UpdataBean {
    private boolean isForced;
    private String versionCode;
    private String description;
    private String downloadUrl;

    public boolean isIsForced() {
        return isForced;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
