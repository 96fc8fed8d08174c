/*
 * Holds the newest release as UpdateManager.toUpdate copies it, field by field, from the
 * platform's answer, and carries it to the guide dialog, the download and UpdateHelper's saved
 * choices. It is a plain Serializable bean with one getter and setter per field. Serializable lets
 * it travel in an Intent or Bundle extra. Nothing here checks the values, so any field may be null
 * or empty.
 */
package com.bd.update;

import java.io.Serializable;

/**
 * The newest release of the app as the platform describes it.
 */
public class Update implements Serializable {
    /**
     * 1 when the release must be installed, 0 otherwise.
     */
    private int is_force_update;
    /**
     * Kept as text. UpdateManager.isNewer trims it and parses it as an int, so " 42 " reads as 42.
     * A null code, or one that is not a number, never counts as newer.
     */
    private String new_version_code;
    private String new_version_name;
    private String full_size;
    /**
     * Release time in ms since the epoch, as text.
     */
    private String release_time;
    private String change_log;
    /**
     * 0 downloads the full package, any other value the diff package.
     */
    private int update_method;
    /**
     * Address of the full package; UpdateManager.download fetches from it for a forced release.
     */
    private String full_url;
    private String diff_url;

    public int getIs_force_update() {
        return is_force_update;
    }

    public void setIs_force_update(int is_force_update) {
        this.is_force_update = is_force_update;
    }

    public String getNew_version_code() {
        return new_version_code;
    }

    public void setNew_version_code(String new_version_code) {
        this.new_version_code = new_version_code;
    }

    public String getNew_version_name() {
        return new_version_name;
    }

    public void setNew_version_name(String new_version_name) {
        this.new_version_name = new_version_name;
    }

    public String getFull_size() {
        return full_size;
    }

    public void setFull_size(String full_size) {
        this.full_size = full_size;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getChange_log() {
        return change_log;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public int getUpdate_method() {
        return update_method;
    }

    public void setUpdate_method(int update_method) {
        this.update_method = update_method;
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public String getDiff_url() {
        return diff_url;
    }

    public void setDiff_url(String diff_url) {
        this.diff_url = diff_url;
    }
}
