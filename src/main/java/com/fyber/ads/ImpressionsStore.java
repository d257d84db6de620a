package com.fyber.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the past impressions (placement, ad unit, network instance and time in seconds) that
 * capping rules are checked against. Writers lock the store around each database use.
 */
public final class ImpressionsStore {

    public static final String DATABASE_NAME = "impressions.db";
    public static final String TABLE_NAME = "past_impressions";

    public final SQLiteOpenHelper dbHelper;

    public ImpressionsStore(Context context) {
        this.dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, placement_id INTEGER, "
                        + "ad_unit_id INTEGER, network_id INTEGER, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
            }
        };
    }
}
