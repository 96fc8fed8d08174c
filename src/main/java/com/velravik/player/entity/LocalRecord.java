/*
 * Holds a phone video file to play as a plain mutable bean with no constructor arguments, so the
 * context, file path and id stay null until their setters are called.
 */
package com.velravik.player.entity;

import android.content.Context;

/**
 * A video file on the phone, to play.
 */
public class LocalRecord {
    private Context context;
    private String filePath;
    private String id;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
