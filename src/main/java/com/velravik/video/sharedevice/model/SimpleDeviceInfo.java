/*
 * A row model for the share screens, holding a device id, alias, icon and two UI flags. Equality
 * and hashing use only the id, while ordering uses only the alias. So two rows with the same alias
 * compare as 0 yet are unequal when their ids differ.
 */
package com.velravik.video.sharedevice.model;

import android.graphics.drawable.Drawable;

/**
 * One device row of the share screens. Two rows are equal when they have the same device id;
 * rows sort by alias, ignoring case.
 */
public class SimpleDeviceInfo implements Comparable<SimpleDeviceInfo> {

    private String deviceId;
    private String deviceAlias;
    private Drawable deviceIcon;
    private boolean checked;
    private boolean editable;

    public SimpleDeviceInfo() {
    }

    public SimpleDeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public Drawable getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(Drawable deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int compareTo(SimpleDeviceInfo other) {
        // A null alias sorts as the empty string, so it comes before any named row. For example,
        // null against "Cam" gives "".compareToIgnoreCase("Cam"), which is negative.
        String mine = deviceAlias == null ? "" : deviceAlias;
        String theirs = other.deviceAlias == null ? "" : other.deviceAlias;
        return mine.compareToIgnoreCase(theirs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleDeviceInfo)) return false;
        String otherId = ((SimpleDeviceInfo) o).deviceId;
        // Two rows whose ids are both null count as equal to each other.
        return deviceId == null ? otherId == null : deviceId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, so equal rows always share a hash code, which
        // HashSet and HashMap rely on.
        return deviceId == null ? 0 : deviceId.hashCode();
    }
}
