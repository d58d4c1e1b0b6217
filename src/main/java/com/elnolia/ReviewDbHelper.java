/*
 * Opens a local SQLite database with two tables: reviews tied to a product and user, and user
 * orders with status and payment fields. Creation uses IF NOT EXISTS, and any version change drops
 * both tables and builds them again empty.
 */
package com.elnolia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReviewDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade on existing installs, which deletes every stored review
     * and order.
     */
    private static final int DATABASE_VERSION = 5;

    private static final String DATABASE_NAME = "product_reviews.db";

    public ReviewDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_REVIEWS_TABLE =
                "CREATE TABLE IF NOT EXISTS reviews (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "product_id TEXT," +
                        "product_name TEXT," +
                        "user_name TEXT," +
                        "rating INTEGER," +
                        "review_text TEXT," +
                        "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP" +
                        ")";

        // When an insert leaves out quantity, status or payment_status, the order gets quantity 1,
        // status pending and payment unpaid.
        String CREATE_ORDERS_TABLE =
                "CREATE TABLE IF NOT EXISTS user_orders ("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "user_id TEXT, "
                        + "product_name TEXT, "
                        + "image TEXT, "
                        + "price REAL, "
                        + "quantity INTEGER DEFAULT 1, "
                        + "status TEXT DEFAULT 'pending', "
                        + "payment_status TEXT DEFAULT 'unpaid', "
                        + "proof TEXT, "
                        + "timestamp INTEGER)";

        db.execSQL(CREATE_REVIEWS_TABLE);
        db.execSQL(CREATE_ORDERS_TABLE);   // ✅ create orders table
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS reviews");
        db.execSQL("DROP TABLE IF EXISTS user_orders");

        // Rebuilds both tables with the current schema after the drops above.
        onCreate(db);
    }
}
