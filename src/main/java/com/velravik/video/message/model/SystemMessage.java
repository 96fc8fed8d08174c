/*
 * A plain data holder with getters and setters for one row of the system message list; the id, the
 * time and the newest-first order come from AbstractMessage.
 */
package com.velravik.video.message.model;

import android.graphics.drawable.Drawable;

/**
 * One system message row: icon, title, content, state label and, for a pending share, the
 * agree/reject buttons.
 */
public class SystemMessage extends AbstractMessage {

    private Drawable icon;
    private String title;
    private String content;
    private String state;
    /**
     * Whether the row shows the agree and reject buttons; defaults to false, so only rows that set
     * it get them.
     */
    private boolean showAgreeReject;
    /**
     * The device a share message is about, kept beside the displayed text.
     */
    private String deviceId;
    /**
     * Which share event this is, seen from the current user; null until set.
     */
    private SystemMessageType messageType;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isShowAgreeReject() {
        return showAgreeReject;
    }

    public void setShowAgreeReject(boolean showAgreeReject) {
        this.showAgreeReject = showAgreeReject;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public SystemMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(SystemMessageType messageType) {
        this.messageType = messageType;
    }
}
