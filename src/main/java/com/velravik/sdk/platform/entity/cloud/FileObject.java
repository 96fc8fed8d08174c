/*
 * Mutable holder of an entry's id, name and dirId, each with its own getter and setter.
 */
package com.velravik.sdk.platform.entity.cloud;

/**
 * A file or folder in the user's cloud space.
 */
public class FileObject {
    /**
     * No constructor is declared, so each field stays null until set.
     */
    private String id;
    private String fileName;
    private String dirId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }
}
