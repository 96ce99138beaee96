/*
 * SQLite store of promotions already shown. The constructor opens a writable database that is kept
 * for the object's lifetime. insert adds one row per promotion, queryByDeviceId returns a device's
 * rows in insertion order, and closeDB ends use of the store. Rows are never deduplicated here, so
 * repeats of the same device and activity are stored as separate rows.
 */
package com.velravik.sdk.cloud.v5.promotions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The promotions already shown, per device, in a small local database (oldest first). */
public class PromotionDBManager extends SQLiteOpenHelper {
    private static final String TABLE = "promotion";
    private final SQLiteDatabase db;

    public PromotionDBManager(Context context) {
        // Schema version 1; onUpgrade has no work to do at this version.
        super(context, "velravik_promotions.db", null, 1);
        // Opening the database here runs onCreate on first use and can throw if the file cannot be
        // opened.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // hour holds the yyyyMMddHH integer from Promotion.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, activity_id TEXT, hour INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(Promotion promotion) {
        ContentValues v = new ContentValues();
        v.put("device_id", promotion.deviceId);
        v.put("activity_id", promotion.activityId);
        v.put("hour", promotion.yyyyMMddHH);
        // The row id returned by insert is not used.
        db.insert(TABLE, null, v);
    }

    public List<Promotion> queryByDeviceId(String deviceId) {
        List<Promotion> list = new ArrayList<>();
        // Ordering by _id gives oldest-first, and try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor c = db.query(TABLE, new String[]{"device_id", "activity_id", "hour"}, "device_id = ?",
                new String[]{deviceId}, null, null, "_id")) {
            while (c.moveToNext()) {
                // Column indexes follow the projection order: device, activity, hour.
                list.add(new Promotion(c.getString(0), c.getString(1), c.getInt(2)));
            }
        }
        return list;
    }

    public void closeDB() {
        // The helper keeps this same connection, so the manager is not usable after this call.
        db.close();
    }
}
