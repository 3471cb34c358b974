/*
 * Carries one update-check reply: a version name, an integer versionCode compared with the
 * installed one, release notes, a primary and a standby download URL, and a forced-update flag.
 */
package com.prinelio.chat.ui.version;

public class UpdateVersionBean {

    private String version;
    private int versionCode;
    private String releaseNote;
    private String downloadUrl;
    /**
     * VersionManager treats 1 as a forced update and any other value as optional.
     */
    private int is_must;
    /**
     * Standby URL, tried when the primary URL is empty or its download fails.
     */
    private String own_download_url;

    public int getIs_must() {
        return is_must;
    }

    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getOwn_download_url() {
        return own_download_url;
    }

    public void setOwn_download_url(String own_download_url) {
        this.own_download_url = own_download_url;
    }
}
