/*
 * Runs the checkout screen. It loads the buyer's name and address from the local users table by
 * mobile number, and falls back to a background profile request when that fails. It shows the cart
 * items and a random order id, then opens Razorpay Checkout for the amount passed in the launching
 * intent. Razorpay calls onPaymentSuccess or onPaymentError; on success the order and its items
 * are posted to the server, and the screen closes on a 2xx reply. The user fields are written by
 * both the UI thread and worker threads, and onResume reloads them so an address added in the
 * profile is picked up.
 */
package com.elnolia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the PaymentResultListener, so Checkout.open(this, ...) delivers its outcome to the
 * two callbacks in this class.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * Order total in rupees, read from the "amount" extra and 0 when that extra is absent; it
     * feeds the labels, the paise amount for Checkout and the order body.
     */
    private double total;
    private TextView txtShippingAddress;
    private RecyclerView recyclerView;
    private PaymentAdapter adapter;
    private Button btnPayOnline;
    private TextView txtTxnId;
    private TextView txtTotalAmount;
    private TextView txtPaymentStatus;
    private String orderId;
    private List<CartItem> paymentItems;
    /**
     * Filled in onCreate from the "user" preferences and reused as the lookup key, the Checkout
     * contact prefill and customer_mobile.
     */
    private String userMobile = "";
    private String userName = "Unknown";
    /**
     * These defaults stay until a local row or the profile response replaces them; the pay button
     * treats "Not available" as no address at all.
     */
    private String userAddress = "Not available";
    private String userCity = "Unknown";
    private String userDistrict = "Unknown";
    private String userTehsil = "Unknown";

    /**
     * nextInt(900000) yields 0 to 899999, so the suffix always has six digits from 100000 to
     * 999999; a draw of 42 gives "KHC-100042".
     */
    private String generateOrderId() {
        int randomNum = 100000 + (new Random().nextInt(900000));
        return "KHC-" + randomNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        txtShippingAddress = findViewById(R.id.txtShippingAddress);
        recyclerView = findViewById(R.id.paymentItemsRecycler);
        btnPayOnline = findViewById(R.id.btnPayOnline);
        txtTxnId = findViewById(R.id.txtTxnId);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        txtPaymentStatus = findViewById(R.id.txtPaymentStatus);

        Toolbar toolbar = findViewById(R.id.paymentToolbar);
        setSupportActionBar(toolbar);

        // A missing or blank stored mobile is replaced by a fixed number, so the lookups below
        // always run with a non-empty key.
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        userMobile = prefs.getString("mobile", "").trim();
        if (userMobile.isEmpty()) {
            userMobile = "9000000000";
        }

        // The address label may be set here and set again later by the worker thread if the server
        // fallback runs.
        fetchUserInfoFromDB(userMobile);

        Intent intent = getIntent();
        total = intent.getDoubleExtra("amount", 0);

        // The cart is read once here; the same list backs the adapter and is later sent as the
        // order items.
        paymentItems = CartManager.getCartItems(this);
        // A new id is made each time the activity is created; it is shown in the label and sent as
        // txn_id.
        orderId = generateOrderId();

        txtTxnId.setText("Order ID: " + orderId);
        txtTotalAmount.setText("Total: ₹" + total);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaymentAdapter(paymentItems);
        recyclerView.setAdapter(adapter);
        btnPayOnline.setText("💳 Pay ₹" + total + " Securely");

        TextView txtTransportNote = findViewById(R.id.txtTransportNote);
        Button btnToggleLang = findViewById(R.id.btnToggleLang);

        // Tracks which language the transport note is currently shown in
        final boolean[] isHindi = {false};

        // Each click flips the flag and swaps both the note text and the button caption between
        // the Hindi and English versions.
        btnToggleLang.setOnClickListener(v -> {
            if (!isHindi[0]) {
                txtTransportNote.setText("🚚 उत्पाद आपके नज़दीकी ट्रांसपोर्ट पर भेजा जाएगा।\nट्रांसपोर्ट का किराया ग्राहक द्वारा दिया जाएगा।");
                btnToggleLang.setText("View in English");
                isHindi[0] = true;
            } else {
                txtTransportNote.setText("🚚 Product will be delivered to your nearest transport.\nTransport charges will be paid by the customer.");
                btnToggleLang.setText("View in Hindi");
                isHindi[0] = false;
            }
        });

        btnPayOnline.setOnClickListener(v -> {
            // Payment is blocked while userAddress is null, blank or the "Not available" marker,
            // whether the DB or the server lookup set it.
            if (userAddress == null || userAddress.trim().isEmpty() || userAddress.equalsIgnoreCase("Not available")) {
                new AlertDialog.Builder(this)
                        .setTitle("Address Required")
                        .setMessage("Please add your shipping address in your profile before placing the order.")
                        .setPositiveButton("Go to Profile", (dialog, which) -> {
                            Intent goToProfile = new Intent(PaymentActivity.this, ProfileActivity.class);
                            // When the user comes back from the profile screen, onResume reloads
                            // the address from the database before the next click.
                            goToProfile.putExtra("returnToPayment", true);
                            startActivity(goToProfile);
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                startRazorpayPayment();
            }
        });
    }

    /**
     * Runs on a new thread and sends a GET with the URL-encoded phone. For non-2xx codes it reads
     * the body from the error stream, then parses the body as one JSON object. optString falls
     * back to the same placeholders for missing keys. Any failure, such as a network error, a null
     * stream or a non-JSON body, only shows a toast and leaves the fields unchanged.
     */
    private void fetchUserInfoFromServer(String mobile) {
        new Thread(() -> {
            try {
                String urlString = "https://portal.shop.example/api/getProfile?phone=" + URLEncoder.encode(mobile, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (responseCode >= 200 && responseCode < 300) ? conn.getInputStream() : conn.getErrorStream()
                ));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();

                JSONObject json = new JSONObject(response.toString());
                userName = json.optString("name", "Unknown");
                userAddress = json.optString("address", "Not available");
                userCity = json.optString("city", "Unknown");
                userDistrict = json.optString("district", "Unknown");
                userTehsil = json.optString("tehsil", "Unknown");

                // Called from the worker thread; updateShippingAddressUI posts its view change to
                // the UI thread.
                updateShippingAddressUI();

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "Error fetching user info: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        Toast.makeText(this, "✅ Order placed successfully", Toast.LENGTH_SHORT).show();
        // Only the Razorpay payment id is passed on; the screen closes only if the order request
        // below returns 2xx.
        sendOrderToServer(orderId, razorpayPaymentID, "ONLINE", "SUCCESS");
    }


    /**
     * Builds the Checkout options and opens the payment sheet; the outcome arrives later through
     * onPaymentSuccess or onPaymentError on this activity.
     */
    private void startRazorpayPayment() {
        Checkout checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Store");
            options.put("description", "Order Payment");
            options.put("currency", "INR");
            // Rounded to whole paise before the int cast, so a total of 499.99 becomes 49999 and
            // 250.0 becomes 25000.
            options.put("amount", (int) Math.round(total * 100)); // in paise

            JSONObject prefill = new JSONObject();
            prefill.put("email", "");
            prefill.put("contact", userMobile);
            options.put("prefill", prefill);

            checkout.open(this, options);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error starting payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentError(int code, String description) {
        String message = "Payment failed";
        // Code 0 is treated as a user cancel; otherwise a non-empty description from Razorpay is
        // shown, and failing that the generic text.
        if (code == 0) {
            message = "Payment cancelled by user";
        } else if (description != null && !description.isEmpty()) {
            message = description;
        }

        String finalMessage = message;
        // The label is changed only on the main thread, whichever thread delivers the callback.
        runOnUiThread(() -> {
            txtPaymentStatus.setText(finalMessage);
            txtPaymentStatus.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Compares trimmed mobiles on both sides, so stray spaces in stored numbers still match, and
     * uses only the first matching row. With no row, or on any exception, it falls back to the
     * background server fetch. The cursor and database are closed in every case.
     */
    private void fetchUserInfoFromDB(String mobile) {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            String query = "SELECT name, address, city, district, tehsil FROM users WHERE TRIM(mobile) = ?";
            cursor = db.rawQuery(query, new String[]{mobile.trim()});

            if (cursor != null && cursor.moveToFirst()) {
                userName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String addr = cursor.getString(cursor.getColumnIndexOrThrow("address"));

                // A null or blank address becomes "Not available", which the pay button reads as
                // missing.
                if (addr == null || addr.trim().isEmpty()) {
                    userAddress = "Not available";
                } else {
                    userAddress = addr.trim();
                }
                userCity = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                userDistrict = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                userTehsil = cursor.getString(cursor.getColumnIndexOrThrow("tehsil"));
                updateShippingAddressUI();
            } else {
                fetchUserInfoFromServer(mobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchUserInfoFromServer(mobile);
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }

        // Runs after either path. On the UI thread runOnUiThread executes at once, so after a
        // local hit this "Shipping Address" text replaces the area text that
        // updateShippingAddressUI has just set. After a server fallback, the worker thread later
        // sets its "Transport Location" text.
        String displayAddress = (userAddress == null || userAddress.trim().isEmpty())
                ? "Not available" : userAddress;

        runOnUiThread(() -> {
            txtShippingAddress.setText("Shipping Address: " + displayAddress);
            Log.d("PaymentActivity", "Fetched userAddress: " + displayAddress);
        });
    }

    /**
     * Shows city and district, not the street address, whenever an address is present; city "A"
     * and district "B" give "Transport Location: A, B". It can be called from worker threads
     * because it posts to the UI thread.
     */
    private void updateShippingAddressUI() {
        runOnUiThread(() -> {
            String displayAddress = (userAddress == null || userAddress.trim().isEmpty())
                    ? "Not available" : userCity + ", " + userDistrict;

            txtShippingAddress.setText("Transport Location: " + displayAddress);
            Log.d("PaymentActivity", "Displayed area: " + displayAddress);
        });
    }

    /**
     * Builds the order JSON from the user fields, the total and the cart list, then POSTs it as
     * UTF-8 on a new thread. txnId carries the local order id. user_id is always sent as 0, and a
     * null payment id becomes an empty string.
     */
    private void sendOrderToServer(String txnId, String razorpayPaymentID, String method, String status) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                JSONObject order = new JSONObject();

                order.put("user_id", 0);
                order.put("customer_mobile", userMobile);
                order.put("customer_name", userName);
                order.put("customer_address", userAddress);
                order.put("txn_id", txnId);
                order.put("payment_id", razorpayPaymentID != null ? razorpayPaymentID : "");
                order.put("payment_method", method);
                order.put("status", status);
                order.put("amount", total);

                JSONArray items = new JSONArray();
                for (CartItem item : paymentItems) {
                    JSONObject itemJson = new JSONObject();
                    // Null names and image URLs are replaced, so every item object carries all
                    // four keys.
                    itemJson.put("product_name", item.getName() != null ? item.getName() : "Unknown");
                    itemJson.put("price", item.getUnitPrice());
                    itemJson.put("quantity", item.getQuantity());
                    itemJson.put("image", item.getImageUrl() != null ? item.getImageUrl() : "");
                    items.put(itemJson);
                }
                order.put("items", items);

                URL url = new URL("https://portal.shop.example/api/order-entry/create");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                os.write(order.toString().getBytes("UTF-8"));
                os.flush();
                os.close();

                // Any code from 200 to 299 counts as success; for other codes the body is read
                // from the error stream instead.
                int responseCode = conn.getResponseCode();

                StringBuilder response = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (responseCode >= 200 && responseCode < 300) ? conn.getInputStream() : conn.getErrorStream()
                ));

                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();

                // Only a 2xx reply closes the activity; otherwise it stays open showing the toast,
                // and no retry is made.
                runOnUiThread(() -> {
                    if (responseCode >= 200 && responseCode < 300) {
                        Toast.makeText(PaymentActivity.this, "✅ Order placed successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PaymentActivity.this, "❌ Server Error", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(PaymentActivity.this, "❌ Something went wrong: " + e.getMessage(), Toast.LENGTH_LONG).show());
            } finally {
                // Disconnect runs whether the request succeeded or threw.
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the lookup happens twice on first launch;
        // later calls refresh the address after returning from the profile screen.
        fetchUserInfoFromDB(userMobile);
    }
}
