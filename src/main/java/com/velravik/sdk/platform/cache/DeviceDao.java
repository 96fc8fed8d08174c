package com.velravik.sdk.platform.cache;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.utils.LogUtil;

/**
 * Reads and writes the DbDevice rows of the SDK's database, one row per device id.
 */
public class DeviceDao {
    private static final String TAG = "DeviceDao";
    private static final DeviceDao INSTANCE = new DeviceDao();

    private DeviceDao() {
    }

    public static DeviceDao getInstance() {
        return INSTANCE;
    }

    /**
     * The stored row of the device, or, while none is stored (or the database can't be read), a
     * new unsaved one that carries only the id.
     */
    public DbDevice getDeviceById(String deviceId) {
        try {
            DbDevice stored = find(deviceId);
            if (stored != null) {
                return stored;
            }
        } catch (DbException e) {
            LogUtil.e(TAG, "getDeviceById " + deviceId + ": " + e.getMessage());
        }
        return new DbDevice(deviceId);
    }

    /** Stores the row, replacing the one kept for the same device id. */
    public synchronized void saveOrUpdateDevice(DbDevice dbDevice) {
        if (dbDevice == null || TextUtils.isEmpty(dbDevice.getDeviceid())) {
            return;
        }
        try {
            DbDevice stored = find(dbDevice.getDeviceid());
            DbUtils db = db();
            if (stored == null) {
                dbDevice.setId(0);
                db.save(dbDevice);
            } else {
                dbDevice.setId(stored.getId());
                db.update(dbDevice);
            }
        } catch (DbException e) {
            LogUtil.e(TAG, "saveOrUpdateDevice " + dbDevice.getDeviceid() + ": " + e.getMessage());
        }
    }

    private DbDevice find(String deviceId) throws DbException {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return (DbDevice) db().findFirst(Selector.from(DbDevice.class).where("deviceid", "=", deviceId));
    }

    private static DbUtils db() {
        return DbUtils.create(Velravik.get().getBuilder().getContext());
    }
}
