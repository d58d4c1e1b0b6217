/*
 * Robolectric tests of the payment screen and the screens it hands off to. open() writes the
 * user's mobile and a two-item cart into the preferences that LoginActivity and CartManager use,
 * optionally seeds a DBHelper users row, and starts the activity with a total of 1298.0, which is
 * 2 × 499 + 300. The tests then cover the address lookup, the language toggle, the route through
 * ProfileActivity when there is no address, the Razorpay checkout options, and what a successful
 * or failed payment does.
 */
package com.elnolia;

import static com.elnolia.TestSupport.api;
import static com.elnolia.TestSupport.http;
import static com.elnolia.TestSupport.startedBy;
import static com.elnolia.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The user's mobile and a cart of two items on the device, with a local address row if given. */
    private ActivityController<PaymentActivity> open(String mobile, String localAddress) throws Exception {
        api();
        // commit, unlike apply, writes the preferences synchronously, so they are in place before
        // the activity reads them in setup().
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("mobile", mobile).commit();
        app.getSharedPreferences("cart", Context.MODE_PRIVATE).edit().putString("items",
                "[{\"name\":\"Brass Lamp\",\"price\":499,\"quantity\":2,\"image\":\"\"},"
                        + "{\"name\":\"Tea Set\",\"price\":300,\"quantity\":1,\"image\":\"\"}]").commit();
        if (localAddress != null) {
            ContentValues row = new ContentValues();
            row.put("mobile", mobile);
            row.put("name", "Asha Rao");
            row.put("address", localAddress);
            row.put("city", "Indore");
            row.put("district", "Indore");
            row.put("tehsil", "Mhow");
            try (SQLiteDatabase db = new DBHelper(app).getWritableDatabase()) {
                db.insert("users", null, row);
            }
        }
        Intent intent = new Intent(app, PaymentActivity.class).putExtra("amount", 1298.0);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup();
    }

    private static String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderTheCartAndTheLocalAddress() throws Exception {
        PaymentActivity a = open("9800000001", "12 Station Road").get();

        // The order id is generated, so only its form is checked: the KHC- prefix followed by six
        // digits.
        assertTrue(text(a, R.id.txtTxnId).matches("Order ID: KHC-\\d{6}"));
        assertEquals("Total: ₹1298.0", text(a, R.id.txtTotalAmount));
        assertEquals("Shipping Address: 12 Station Road", text(a, R.id.txtShippingAddress));
        // A complete local row is used as it is: no server profile replaces it a moment later.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shipping Address: 12 Station Road", text(a, R.id.txtShippingAddress));
        RecyclerView items = a.findViewById(R.id.paymentItemsRecycler);
        assertEquals(2, items.getAdapter().getItemCount());
        View first = items.getLayoutManager().findViewByPosition(0);
        assertEquals("Brass Lamp", ((TextView) first.findViewById(R.id.productName)).getText().toString());
    }

    @Test
    public void withoutALocalRowTheAddressComesFromTheServerProfile() throws Exception {
        api();
        // The server profile is created through the HTTP helper with an address and place fields,
        // and no local row is seeded.
        http("https://portal.shop.example/api/register",
                "name=Ravi&mobile=9800000002&password=pw&address=5+Mall+Road&city=Dewas&district=Dewas&tehsil=Sonkatch");
        PaymentActivity a = open("9800000002", null).get();

        // Without a local row, the label changes to a transport location built from the city and
        // district (both Dewas here). The screen fills it in asynchronously, so the test polls.
        until(() -> text(a, R.id.txtShippingAddress).equals("Transport Location: Dewas, Dewas"));
    }

    @Test
    public void theTransportNoteSwitchesToHindiAndBack() throws Exception {
        PaymentActivity a = open("9800000003", "12 Station Road").get();
        String english = text(a, R.id.txtTransportNote);

        a.findViewById(R.id.btnToggleLang).performClick();
        assertTrue(text(a, R.id.txtTransportNote).startsWith("🚚 उत्पाद"));
        assertEquals("View in English", text(a, R.id.btnToggleLang));
        a.findViewById(R.id.btnToggleLang).performClick();
        assertEquals(english, text(a, R.id.txtTransportNote));
    }

    @Test
    public void withNoAddressPayingAsksForTheProfileWhichBringsItBack() throws Exception {
        ActivityController<PaymentActivity> payment = open("9800000004", null);
        PaymentActivity a = payment.get();
        // Paying with no address must stop at a dialog instead of starting checkout.
        a.findViewById(R.id.btnPayOnline).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Address Required", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toProfile = startedBy(a);
        assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        // The returnToPayment extra is what makes ProfileActivity finish after saving.
        assertTrue(toProfile.getBooleanExtra("returnToPayment", false));

        // The payment screen is paused and stopped, then started and resumed, so the address saved
        // in the profile has to appear through the resume alone.
        payment.pause().stop();
        // ProfileActivity takes the same mobile from the "user" preferences, so its save lands in
        // the row that PaymentActivity reads.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        ((EditText) profile.findViewById(R.id.et_address)).setText("7 Lake View");
        ((EditText) profile.findViewById(R.id.et_city)).setText("Bhopal");
        profile.findViewById(R.id.btn_save).performClick();
        assertTrue(profile.isFinishing());

        payment.start().resume();
        assertEquals("Shipping Address: 7 Lake View", text(a, R.id.txtShippingAddress));
        a.findViewById(R.id.btnPayOnline).performClick();
        // Once the address exists, the same button starts the Razorpay checkout activity.
        assertEquals("com.razorpay.CheckoutActivity", startedBy(a).getComponent().getClassName());
    }

    @Test
    public void aPaidOrderIsSentAndCanBeOpenedByItsId() throws Exception {
        PaymentActivity a = open("9800000005", "12 Station Road").get();
        a.findViewById(R.id.btnPayOnline).performClick();

        JSONObject options = new JSONObject(startedBy(a).getStringExtra("OPTIONS"));
        // The amount is passed in paise: 1298.0 rupees × 100 = 129800.
        assertEquals(129800, options.getInt("amount"));
        assertEquals("INR", options.getString("currency"));
        assertEquals("9800000005", options.getJSONObject("prefill").getString("contact"));

        // onPaymentSuccess is called directly instead of going through the checkout screen.
        a.onPaymentSuccess("pay_T1");
        until(a::isFinishing);
        assertEquals("✅ Order placed successfully", ShadowToast.getTextOfLatestToast());

        // The txn id is taken from the on-screen label by removing its prefix.
        String txn = text(a, R.id.txtTxnId).substring("Order ID: ".length());
        JSONArray rows = new JSONArray(http("https://api.shop.example/api/order-entry/txn/" + txn, null)[2]);
        // Two rows are expected for the txn, one for each cart item, and the second must be marked
        // as placed and paid.
        assertEquals(2, rows.length());
        assertEquals("PLACED", rows.getJSONObject(1).getString("status"));
        assertEquals("SUCCESS", rows.getJSONObject(1).getString("payment_status"));

        Intent detail = new Intent(app, OrderDetailActivity.class).putExtra("txn_id", txn);
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // Opening the order by the same txn must load the first cart item's name, which links the
        // payment flow to the order detail screen.
        until(() -> ((TextView) order.findViewById(R.id.txtProductName)).getText().toString().equals("Brass Lamp"));
    }

    @Test
    public void aPaymentErrorShowsItsText() throws Exception {
        PaymentActivity a = open("9800000006", "12 Station Road").get();

        // Code 0 is expected to show a fixed cancellation message and ignore the given text, while
        // code 2 shows the description as given.
        a.onPaymentError(0, "ignored");
        assertEquals("Payment cancelled by user", text(a, R.id.txtPaymentStatus));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtPaymentStatus).getVisibility());
        a.onPaymentError(2, "Card declined");
        assertEquals("Card declined", text(a, R.id.txtPaymentStatus));
    }
}
