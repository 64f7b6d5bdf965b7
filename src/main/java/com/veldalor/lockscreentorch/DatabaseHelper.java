/*
 * Keeps one on/off status string in a single-row SQLite table named setings, inside the database
 * screen_db. LaunchActivity inserts the row with "0" when the count is below one and then flips it
 * between "0" and "1" through updateSettings. BootBroadcastReceiver reads it through getSettings
 * to decide whether to restart the service.
 */
package com.veldalor.lockscreentorch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "screen_db";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setings(id INTEGER PRIMARY KEY AUTOINCREMENT,status TEXT )");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so the stored status is lost and the row must be
        // inserted again.
        db.execSQL("DROP TABLE IF EXISTS setings");

        // Creating Tables again
        onCreate(db);
    }

    public void insertSettings(String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.insert("setings", null, values);
        db.close(); // Closing database connection
    }

    public Tokhirgoo getSettings() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM setings", null);
        Tokhirgoo tokhirgoo = new Tokhirgoo();

        // Only the first row is read, and at least one row is expected to exist; LaunchActivity's
        // first-run insert provides it.
        cursor.moveToFirst();

        tokhirgoo.setStatus(cursor.getString(cursor.getColumnIndex("status")));



        db.close();
        Log.e("SERVCE", cursor.getCount()+  "  --  " + tokhirgoo.getStatus() + tokhirgoo.getId());
        cursor.close();


        return tokhirgoo;
    }

    public void updateSettings(String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        // With no where clause, status is rewritten on every row, which keeps the single row in
        // step with the toggle.
        db.update("setings", values, null, null);
        Log.e("SERVCE", "updastes");
    }


    public int getSettingsCount() {
        String countQuery = "SELECT  * FROM setings";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


}
