/*
 * Creates the app's local SQLite database, which holds one users row per mobile number;
 * ProfileActivity reads and replaces these rows and the tests seed them directly. An upgrade
 * deletes every row and builds the table again.
 */
package com.elnolia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite store of the user's profile: one row of the users table per mobile number.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "user_db";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops all saved profiles.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users (" +
                "mobile TEXT PRIMARY KEY," +
                "name TEXT," +
                "address TEXT," +
                "city TEXT," +
                "district TEXT," +
                "tehsil TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS users");
        onCreate(db);
    }
}
