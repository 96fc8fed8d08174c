/*
 * A data holder for one overview row whose identity is its device id alone, so list operations
 * built on equals, such as contains, indexOf or remove, find a device's row whatever its text or
 * time.
 */
package com.velravik.video.message.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the message overview: the system summary (no device id) or a device's latest
 * alarm. Two rows are equal when they stand for the same device.
 */
public class TotalMessage extends AbstractMessage {

    private String deviceId;
    private Drawable icon;
    private String title;
    private String content;
    private boolean hasNewMsg;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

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

    public boolean hasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TotalMessage)) return false;
        TotalMessage other = (TotalMessage) o;
        // Title, content, time and the new-message flag do not count; two rows with a null id,
        // such as system summaries, are equal.
        return deviceId == null ? other.deviceId == null : deviceId.equals(other.deviceId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, and equal ids give equal hashes.
        return deviceId == null ? 0 : deviceId.hashCode();
    }
}
