package com.velravik.sdk.sharepermission;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One permission of a device share: which permission (a {@link SharePermission} value), whether
 * the owner may switch it (type), whether it is given (status) and since when. The fields carry
 * the wire names; a share sends its permissions as the JSON array string of
 * {@link #convertToJsonStr}.
 */
public class DevSharePermission {
    /** Status of a permission that is not given. */
    public static final int STATUS_OFF = 0;
    /** Status of a given permission. */
    public static final int STATUS_ON = 1;
    /** Type of a permission that is always given and cannot be switched off. */
    public static final int TYPE_LOCKED_ON = 2;

    private static final Gson GSON = new Gson();

    private int permission_value;
    private int type;
    private int status;
    /**
     * When the permission was set, in milliseconds. For cloud and SD-card records it is the moment
     * from which the sharer may watch them.
     */
    private long update_time;

    public DevSharePermission(int permissionValue, int type, int status, long updateTime) {
        this.permission_value = permissionValue;
        this.type = type;
        this.status = status;
        this.update_time = updateTime;
    }

    public int getPermissionValue() {
        return permission_value;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public void setUpdateTime(long updateTime) {
        this.update_time = updateTime;
    }

    /** A copy, so that a screen can switch permissions without touching the template. */
    public DevSharePermission getNewObj() {
        return new DevSharePermission(permission_value, type, status, update_time);
    }

    /** The JSON array string of the permissions; "[]" for null. */
    public static String convertToJsonStr(List<DevSharePermission> permissions) {
        return GSON.toJson(permissions == null ? new ArrayList<DevSharePermission>() : permissions);
    }

    /** Reads what {@link #convertToJsonStr} wrote; an empty list for null, "" or text that is no such array. */
    public static List<DevSharePermission> parseJsonStr(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<DevSharePermission> permissions = GSON.fromJson(json, new TypeToken<List<DevSharePermission>>() {
            }.getType());
            return permissions == null ? new ArrayList<DevSharePermission>() : permissions;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
