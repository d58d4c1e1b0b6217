/*
 * Robolectric tests of the device-side stores and small models. They cover how the review adapter
 * renders a row, the order in which OrdersDBHelper writes and reads orders, OrderModel's
 * final-status rule, ReviewDbHelper's column defaults and upgrade, and SessionManager's login
 * state. Every test runs against the Robolectric application without calling the server.
 */
package com.elnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an order whose product name and transaction id both include the status, so a row read
     * back shows which insert it came from. Id 0 is passed, and the test below expects the store
     * to give later inserts larger ids.
     */
    private static OrderModel order(String status, String timestamp, String proof) {
        return new OrderModel(0, "u1", "Lamp " + status, "img.png", 499.5, 2, status, "unpaid", timestamp, proof, "T-" + status);
    }

    @Test
    public void reviewAdapterShowsUserTextAndStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ReviewAdapter(List.of(new ReviewItem("Asha", "Bright and sturdy", 3))));
        activity.setContentView(list);
        // A RecyclerView creates its child rows only during layout, so the list is measured and
        // laid out at a fixed 480 by 800 before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(0);
        assertEquals("Asha", ((TextView) row.findViewById(R.id.reviewUsername)).getText().toString());
        assertEquals("Bright and sturdy", ((TextView) row.findViewById(R.id.reviewText)).getText().toString());
        // A rating of 3 is expected to show as three filled and two empty stars out of five.
        assertEquals("★★★☆☆", ((TextView) row.findViewById(R.id.reviewStars)).getText().toString());
    }

    @Test
    public void ordersComeBackNewestFirstWithEveryFieldInPlace() {
        OrdersDBHelper db = new OrdersDBHelper(app);
        // Orders are inserted oldest first, so a newest-first read must return them in reverse
        // order.
        db.insertOrder(order("placed", "2026-12-01T10:00", "proof-1.jpg"));
        db.insertOrder(order("PAID", "2026-12-02T11:00", "proof-2.jpg"));

        List<OrderModel> orders = db.getAllOrders();
        assertEquals(2, orders.size());
        OrderModel newest = orders.get(0);
        assertEquals("PAID", newest.getStatus());
        assertEquals("2026-12-02T11:00", newest.getTimestamp());
        assertEquals("proof-2.jpg", newest.getProof());
        assertEquals("u1", newest.getUserId());
        assertEquals("Lamp PAID", newest.getProductName());
        assertEquals("img.png", newest.getImageUrl());
        assertEquals(499.5, newest.getPrice(), 0);
        assertEquals(2, newest.getQuantity());
        assertEquals("unpaid", newest.getPaymentStatus());
        assertEquals("T-PAID", newest.getTxnId());
        // The newer row must also have the larger id.
        assertTrue(newest.getId() > orders.get(1).getId());
    }

    @Test
    public void onlyPaidOrFailedIsFinalInAnyCase() {
        // The mixed case checks that the comparison ignores case: "PAID" and "Failed" must both
        // count as final, while "pending" must not.
        assertTrue(order("PAID", null, null).isFinalStatus());
        assertTrue(order("Failed", null, null).isFinalStatus());
        assertFalse(order("pending", null, null).isFinalStatus());
    }

    @Test
    public void reviewDbFillsOrderDefaultsAndAnUpgradeEmptiesBothTables() {
        ReviewDbHelper helper = new ReviewDbHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only user_id and product_name are given, so quantity, status and payment_status must
        // come from the table's column defaults.
        db.execSQL("INSERT INTO user_orders (user_id, product_name) VALUES (?, ?)", new Object[]{"u1", "Lamp"});
        db.execSQL("INSERT INTO reviews (product_id, user_name, rating, review_text) VALUES (?, ?, ?, ?)",
                new Object[]{"p1", "Asha", 4, "Good"});

        try (Cursor c = db.rawQuery("SELECT quantity, status, payment_status FROM user_orders", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals("pending", c.getString(1));
            assertEquals("unpaid", c.getString(2));
        }

        // onUpgrade is called directly without reopening the database, and it must leave both
        // tables present but empty.
        helper.onUpgrade(db, 5, 6);
        for (String table : new String[]{"user_orders", "reviews"}) {
            try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
                c.moveToFirst();
                assertEquals(0, c.getInt(0));
            }
        }
        db.close();
    }

    @Test
    public void sessionManagerKeepsALoginUntilLogout() {
        SessionManager.saveLogin(app, "9700000009");
        assertTrue(SessionManager.isLoggedIn(app));
        assertEquals("9700000009", SessionManager.getUserId(app));

        SessionManager.logout(app);
        assertFalse(SessionManager.isLoggedIn(app));
        assertNull(SessionManager.getUserId(app));
    }
}
