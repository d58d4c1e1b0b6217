/*
 * Shows one order, picked by the "txn_id" intent extra. It fetches the order from a web API with
 * Volley, fills the text views and product image, and colours a four-step status tracker. Its
 * buttons download a PDF invoice through DownloadManager, post a cancellation, or open a support
 * chat link. The detail request stores the order's id in orderId, and the invoice download will
 * not run until that field is set. A successful cancel and a loaded order whose status is
 * CANCELLED both end in the same red tracker and disabled cancel button.
 */
package com.elnolia;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity {

    private Button btnDownloadInvoice;
    private TextView txtProductName, txtPayment, txtPrice, txtQuantity, txtDate;
    private ImageView imgProduct;
    private TextView txtCustomerName, txtCustomerAddress;
    private Button btnCancelOrder;
    private Button btnSupport;

    /**
     * Set once from the intent in onCreate. It keys the detail, invoice and cancel URLs, and the
     * cancel click listener captures it.
     */
    private String txnId;
    private int orderId = -1;   // stays -1 until the order details are loaded
    /**
     * Created before the txn_id check in onCreate, so it exists for onDestroy even when onCreate
     * returns early.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        requestQueue = Volley.newRequestQueue(this);

        // UI Init
        btnDownloadInvoice = findViewById(R.id.btnDownloadInvoice);
        txtProductName = findViewById(R.id.txtProductName);
        txtPayment = findViewById(R.id.txtPaymentStatus);
        txtPrice = findViewById(R.id.txtPrice);
        txtQuantity = findViewById(R.id.txtQuantity);
        txtDate = findViewById(R.id.txtDate);
        imgProduct = findViewById(R.id.imgProduct);
        txtCustomerName = findViewById(R.id.txtCustomerName);
        txtCustomerAddress = findViewById(R.id.txtCustomerAddress);
        btnCancelOrder = findViewById(R.id.btnCancelOrder);
        btnSupport = findViewById(R.id.btnSupport);

        txnId = getIntent().getStringExtra("txn_id");

        // Returning here keeps the activity open but skips the fetch, the permission request and
        // every click listener, so all three buttons do nothing.
        if (txnId == null || txnId.isEmpty()) {
            Toast.makeText(this, "Transaction ID missing!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fetch Order Details
        fetchOrderDetails(txnId);

        // Permission
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Only API 29 and below ask for write storage. The answer is not awaited here, and
            // downloadInvoice checks the grant again at click time.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        }

        // Download Invoice
        btnDownloadInvoice.setOnClickListener(v -> downloadInvoice());

        // Cancel Order
        btnCancelOrder.setOnClickListener(v -> cancelOrder(txnId));

        // WhatsApp Support
        btnSupport.setOnClickListener(v -> {
            // ACTION_VIEW hands the chat link to whichever installed app or browser handles it.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://wa.me/1234567890"));
            startActivity(i);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further request is processed once the screen is
        // gone.
        requestQueue.stop();
    }

    // ==========================================================
    // Download invoice (txn_id based)
    // ==========================================================
    private void downloadInvoice() {

        // orderId moves off -1 only after fetchOrderDetails succeeds with a response holding an
        // id. A slow or failed fetch, or a missing id field, keeps this guard blocking the
        // download.
        if (orderId == -1) {
            Toast.makeText(this, "Order ID not loaded yet!", Toast.LENGTH_SHORT).show();
            return;
        }

        // On API 29 and below, saving to the public Downloads folder needs the storage permission
        // asked for in onCreate; without it enqueue throws a SecurityException.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Storage permission denied!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Invoice URL is txn_id based
        String url = "https://api.shop.example/app/orders/txn/" + txnId + "/invoice";

        // For an order with id 42 the file is saved as Invoice_42.pdf in the public Downloads
        // folder, and that name is also the notification title. The URL itself is keyed by txnId,
        // not orderId.
        String fileName = "Invoice_" + orderId + ".pdf";

        // Metered and roaming networks are both allowed, and the notification stays visible after
        // completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDescription("Downloading invoice")
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        fileName)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
                .setMimeType("application/pdf");

        DownloadManager manager =
                (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // enqueue only queues the job, and the download id it returns is not kept. The toast below
        // reports that the download started, not that it succeeded.
        manager.enqueue(request);

        Toast.makeText(this, "Invoice download started...", Toast.LENGTH_SHORT).show();
    }

    // ==========================================================
    // Fetch Order Details from API
    // ==========================================================
    private void fetchOrderDetails(String txnId) {

        // The endpoint returns a JSON array, and only its first element is read. Network and HTTP
        // errors from this request are only logged, with nothing shown to the user.
        String url = "https://api.shop.example/api/order-entry/txn/" + txnId;

        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        if (response.length() > 0) {

                            JSONObject obj = response.getJSONObject(0);

                            orderId = obj.optInt("id", -1);   // needed for the invoice file name

                            String productName = obj.optString("product_name", "N/A");
                            String status = obj.optString("status", "PLACED");
                            String payment = obj.optString("payment_status", "Pending");
                            double price = obj.optDouble("price", 0);
                            int quantity = obj.optInt("quantity", 1);
                            // Keeps the text before the first 'T', so an ISO-style date-time shows
                            // only its date. The fallback "N/A" has no 'T' and is shown whole.
                            String date = obj.optString("timestamp", "N/A").split("T")[0];
                            String image = obj.optString("image", "");

                            String customerName = obj.optString("customer_name", "N/A");
                            String customerAddress = obj.optString("customer_address", "N/A");

                            txtProductName.setText(productName);
                            txtPayment.setText(payment);
                            // price is a double, so a price of 250 shows as the currency sign
                            // followed by "250.0".
                            txtPrice.setText("\u20b9" + price);
                            txtQuantity.setText(String.valueOf(quantity));
                            txtDate.setText(date);

                            txtCustomerName.setText("Customer: " + customerName);
                            txtCustomerAddress.setText("Address: " + customerAddress);

                            // RoundedCorners(20) rounds the corners by 20 pixels after fitCenter
                            // scaling, and the placeholder shows while the image loads.
                            Glide.with(this)
                                    .load(image)
                                    .placeholder(R.drawable.placeholder)
                                    .fitCenter()
                                    .transform(new RoundedCorners(20))
                                    .into(imgProduct);

                            updateStatusTracker(status);

                            // The comparison ignores case, so "cancelled" also disables the
                            // button.
                            if (status.equalsIgnoreCase("CANCELLED")) {
                                disableCancelButton();
                            }

                        } else {
                            // An empty array leaves orderId at -1, so invoice downloads stay
                            // blocked.
                            Toast.makeText(this, "No order found!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Parse failures are only logged, and the views keep whatever the layout
                        // gave them.
                        Log.e("ORDER_DETAIL", "Parsing error: " + e.getMessage());
                    }
                },
                error -> Log.e("ORDER_DETAIL", "API error: " + error.toString())
        );

        requestQueue.add(request);
    }

    // ======================================================================
    // Status Tracker UI
    // ======================================================================
    private void updateStatusTracker(String status) {

        // Views are looked up on every call. There are four step circles and labels joined by
        // three connectors, so connector i sits between steps i and i+1.
        View[] circles = {
                findViewById(R.id.circle1),
                findViewById(R.id.circle2),
                findViewById(R.id.circle3),
                findViewById(R.id.circle4)
        };

        TextView[] steps = {
                findViewById(R.id.stepText1),
                findViewById(R.id.stepText2),
                findViewById(R.id.stepText3),
                findViewById(R.id.stepText4)
        };

        View[] connectors = {
                findViewById(R.id.connector1),
                findViewById(R.id.connector2),
                findViewById(R.id.connector3)
        };

        // The toolbar becomes the action bar each time the tracker updates, including after a
        // cancel. Its up arrow calls onBackPressed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Everything is reset to grey first, so a repeat call never keeps colours from an earlier
        // status.
        for (View c : circles)
            c.setBackgroundResource(R.drawable.circle_grey);

        for (TextView t : steps)
            t.setTextColor(Color.parseColor("#AAAAAA"));

        for (View line : connectors)
            line.setBackgroundColor(Color.parseColor("#AAAAAA"));

        // A cancelled order paints every step red, however far it had progressed, and replaces the
        // payment text with CANCELLED.
        if (status.equalsIgnoreCase("CANCELLED")) {

            for (View v : circles)
                v.setBackgroundResource(R.drawable.circle_red);

            for (TextView t : steps)
                t.setTextColor(Color.RED);

            for (View line : connectors)
                line.setBackgroundColor(Color.RED);

            txtPayment.setText("CANCELLED");
            txtPayment.setTextColor(Color.RED);

            disableCancelButton();
            return;
        }

        int activeSteps = 0;

        // toUpperCase makes the match case-insensitive. Any status outside these four leaves
        // activeSteps at 0, so the tracker stays all grey.
        switch (status.toUpperCase()) {
            case "PLACED": activeSteps = 1; break;
            case "CONFIRMED": activeSteps = 2; break;
            case "SHIPPED": activeSteps = 3; break;
            case "DELIVERED": activeSteps = 4; break;
        }

        // For SHIPPED, activeSteps is 3: circles and labels 0 to 2 turn green, and the loop below
        // greens connectors 0 and 1, the two links between those three steps.
        for (int i = 0; i < activeSteps; i++) {
            circles[i].setBackgroundResource(R.drawable.circle_green);
            steps[i].setTextColor(Color.parseColor("#4CAF50"));
        }

        for (int i = 0; i < activeSteps - 1; i++)
            connectors[i].setBackgroundColor(Color.parseColor("#4CAF50"));
    }

    // ======================================================================
    // Cancel Order
    // ======================================================================
    private void cancelOrder(String txn) {

        // The txn id from the intent is sent as a path segment, and the POST carries no body.
        String url = "https://api.shop.example/api/cancel-order/" + txn;

        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                response -> {

                    try {
                        // A body that is not JSON lands in the catch: the toast says the order was
                        // cancelled, but the tracker and button stay unchanged.
                        JSONObject obj = new JSONObject(response);

                        // Shows the server's message if it has one, otherwise a default text.
                        String msg = obj.optString("message", "Order Cancelled Successfully");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                        txtPayment.setText("CANCELLED");
                        txtPayment.setTextColor(Color.RED);
                        updateStatusTracker("CANCELLED");

                        disableCancelButton();

                    } catch (Exception e) {
                        Toast.makeText(this, "Cancelled but parse error", Toast.LENGTH_SHORT).show();
                        Log.e("ORDER_DETAIL", "JSON parse error: " + e.getMessage());
                    }
                },
                error -> {
                    // A network or HTTP failure leaves the tracker and button as they were, so the
                    // button can be pressed again.
                    Toast.makeText(this, "Cancel Failed!", Toast.LENGTH_SHORT).show();
                    Log.e("ORDER_DETAIL", "Cancel API error: " + error.toString());
                }
        );

        requestQueue.add(request);
    }

    // ======================================================================
    // Disable Cancel Button
    // ======================================================================
    private void disableCancelButton() {
        // Runs both after a successful cancel and when a loaded order already has status
        // CANCELLED.
        btnCancelOrder.setEnabled(false);
        btnCancelOrder.setBackgroundColor(Color.GRAY);
        btnCancelOrder.setText("Order Cancelled");
    }
}
