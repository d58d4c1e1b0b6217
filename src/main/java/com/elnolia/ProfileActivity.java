/*
 * Edits the user's shipping profile in the local users table. onCreate takes the user's mobile
 * from the "user" preferences, fills the five fields from that mobile's row if one exists, and
 * wires the save button. Saving writes all fields back as one row keyed by the mobile, replacing
 * any earlier row. The screen closes only when the starting intent asked to return to payment.
 */
package com.elnolia;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's profile with the shipping address, kept in DBHelper's users row for the user's mobile.
 * Started with "returnToPayment", it closes after saving so the payment screen shows the address.
 */
public class ProfileActivity extends AppCompatActivity {

    private EditText etName, etAddress, etCity, etDistrict, etTehsil;
    private String userMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        etName = findViewById(R.id.et_name);
        etAddress = findViewById(R.id.et_address);
        etCity = findViewById(R.id.et_city);
        etDistrict = findViewById(R.id.et_district);
        etTehsil = findViewById(R.id.et_tehsil);
        Button btnSave = findViewById(R.id.btn_save);

        // Same user as PaymentActivity, with the same fallback
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        userMobile = prefs.getString("mobile", "").trim();
        if (userMobile.isEmpty()) {
            // With no saved mobile, a fixed fallback number is used, so every profile entered that
            // way shares one row.
            userMobile = "9000000000";
        }

        loadProfile();
        btnSave.setOnClickListener(v -> saveProfile());
    }

    private void loadProfile() {
        DBHelper dbHelper = new DBHelper(this);
        // The database is opened and closed on each call; try-with-resources closes the cursor
        // before finally closes the database.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(
                "SELECT name, address, city, district, tehsil FROM users WHERE mobile = ?",
                new String[]{userMobile})) {
            // When this mobile has no row, the fields keep whatever the layout gives them.
            if (cursor.moveToFirst()) {
                etName.setText(cursor.getString(0));
                etAddress.setText(cursor.getString(1));
                etCity.setText(cursor.getString(2));
                etDistrict.setText(cursor.getString(3));
                etTehsil.setText(cursor.getString(4));
            }
        } finally {
            db.close();
        }
    }

    private void saveProfile() {
        ContentValues values = new ContentValues();
        values.put("mobile", userMobile);
        values.put("name", etName.getText().toString().trim());
        values.put("address", etAddress.getText().toString().trim());
        values.put("city", etCity.getText().toString().trim());
        values.put("district", etDistrict.getText().toString().trim());
        values.put("tehsil", etTehsil.getText().toString().trim());

        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        // CONFLICT_REPLACE makes a save for an existing mobile replace the whole row, so a field
        // left blank is stored as an empty string instead of keeping its old value.
        db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        Toast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show();
        if (getIntent().getBooleanExtra("returnToPayment", false)) {
            finish();
        }
    }
}
