/*
 * Stores orders on the device in one SQLite table, user_orders, whose columns mirror OrderModel's
 * fields. insertOrder writes a model as a new row, and getAllOrders reads every row back into
 * models, newest first. Both methods open the database through SQLiteOpenHelper and close it
 * before returning. Changing the schema version wipes the table and recreates it.
 */
package com.elnolia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class OrdersDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "orders_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade discards every stored order.
     */
    private static final int DB_VERSION = 6;

    private static final String TABLE_ORDERS = "user_orders";

    public OrdersDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id. All other columns accept null and carry no constraints, so the same
        // txn_id may appear in many rows.
        String createTable =
                "CREATE TABLE IF NOT EXISTS " + TABLE_ORDERS + " (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "user_id TEXT," +
                        "product_name TEXT," +
                        "image TEXT," +
                        "price REAL," +
                        "quantity INTEGER," +
                        "status TEXT," +
                        "payment_status TEXT," +
                        "proof TEXT," +
                        "timestamp TEXT," +
                        "txn_id TEXT" +
                        ")";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the table and all its rows are dropped, and onCreate rebuilds it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        onCreate(db);
    }

    // Insert order
    public void insertOrder(OrderModel order) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The model's id is not put, so AUTOINCREMENT assigns a new one, and inserting the same
        // order twice gives two rows.
        values.put("user_id", order.getUserId());
        values.put("product_name", order.getProductName());
        values.put("image", order.getImageUrl());
        values.put("price", order.getPrice());
        values.put("quantity", order.getQuantity());
        values.put("status", order.getStatus());
        values.put("payment_status", order.getPaymentStatus());
        values.put("proof", order.getProof());
        values.put("timestamp", order.getTimestamp());
        values.put("txn_id", order.getTxnId());

        // The row id that insert returns is not passed back to the caller.
        db.insert(TABLE_ORDERS, null, values);
        // Closing here means the next call opens the database again.
        db.close();
    }

    // Get all orders, newest first
    public List<OrderModel> getAllOrders() {
        List<OrderModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Selects every column with no filter. Ordering by id DESC gives newest first because
        // AUTOINCREMENT ids only grow.
        Cursor cursor = db.query(
                TABLE_ORDERS,
                null,
                null,
                null,
                null,
                null,
                "id DESC"
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {

                // getColumnIndexOrThrow throws IllegalArgumentException if the named column is
                // absent.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                String productName = cursor.getString(cursor.getColumnIndexOrThrow("product_name"));
                String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                double price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                int quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"));
                String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                String paymentStatus = cursor.getString(cursor.getColumnIndexOrThrow("payment_status"));
                String proof = cursor.getString(cursor.getColumnIndexOrThrow("proof"));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                String txnId = cursor.getString(cursor.getColumnIndexOrThrow("txn_id"));

                // timestamp is passed before proof to match the constructor's parameter order.
                list.add(new OrderModel(
                        id,
                        userId,
                        productName,
                        imageUrl,
                        price,
                        quantity,
                        status,
                        paymentStatus,
                        timestamp,
                        proof,
                        txnId
                ));
            }
            cursor.close();
        }

        db.close();
        // An empty table yields an empty list, never null.
        return list;
    }
}
