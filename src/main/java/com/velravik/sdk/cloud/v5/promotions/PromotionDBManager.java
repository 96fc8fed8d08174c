/*
 * Keeps a local SQLite history of promotion showings: insert adds one row per showing, and
 * queryByDeviceId reads back a device's rows in time order. Rows are never merged, so the same
 * promotion shown twice gives two rows, even though Promotion.equals counts them equal. The
 * database opens on the first read or write; closeDB closes it.
 */
package com.velravik.sdk.cloud.v5.promotions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers, in a local database, which promotions were shown for which device and when.
 */
public class PromotionDBManager {
    private static final String DB_NAME = "promotions.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "promotion";
    private static final String COL_DEVICE_ID = "device_id";
    private static final String COL_ACTIVITY_ID = "activity_id";
    private static final String COL_TIME = "yyyyMMddHH";

    private final SQLiteOpenHelper helper;

    public PromotionDBManager(Context context) {
        // Uses the application context, so the helper does not hold on to an activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COL_DEVICE_ID + " TEXT NOT NULL, "
                        + COL_ACTIVITY_ID + " INTEGER NOT NULL, " + COL_TIME + " INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade drops the table, so every stored showing is lost.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public void insert(Promotion promotion) {
        ContentValues values = new ContentValues();
        values.put(COL_DEVICE_ID, promotion.deviceId);
        values.put(COL_ACTIVITY_ID, promotion.activityId);
        values.put(COL_TIME, promotion.yyyyMMddHH);
        // deviceId must not be null: the column is NOT NULL, and SQLiteDatabase.insert then
        // returns -1 instead of storing the row.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The promotions shown for the device, the earliest shown first.
     */
    public List<Promotion> queryByDeviceId(String deviceId) {
        List<Promotion> promotions = new ArrayList<>();
        // Sorts by hour and then by rowid, so two showings in the same hour come back in the order
        // they were inserted.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{COL_DEVICE_ID, COL_ACTIVITY_ID, COL_TIME},
                COL_DEVICE_ID + " = ?", new String[]{deviceId}, null, null, COL_TIME + " ASC, rowid ASC");
        try {
            while (cursor.moveToNext()) {
                // Indices 0, 1 and 2 follow the order of the projection above.
                promotions.add(new Promotion(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)));
            }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close();
        }
        return promotions;
    }

    public void closeDB() {
        helper.close();
    }
}
