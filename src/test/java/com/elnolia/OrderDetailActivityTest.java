/*
 * Robolectric tests of the order detail screen, which loads one order by its txn_id extra and
 * shows its fields, a four-step progress tracker, and invoice, cancel and support buttons. open()
 * seeds the server with one order or none, builds the activity, and waits for either a toast or a
 * filled product name. tracker() counts lit circles and connectors so each test can check how far
 * a status advances.
 */
package com.elnolia;

import static com.elnolia.TestSupport.api;
import static com.elnolia.TestSupport.drawableOf;
import static com.elnolia.TestSupport.http;
import static com.elnolia.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * Expected colour of a lit connector and of the current step's text.
     */
    private static final int GREEN = Color.parseColor("#4CAF50");

    private OrderDetailActivity open(String txn, String status) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        if (status != null) {
            // A non-null status loads exactly one order under the given txn, with id 42, price 499
            // and quantity 2. The expected "₹499.0" and "Invoice_42.pdf" follow from these values.
            api().loadOrders(new JSONArray().put(new org.json.JSONObject()
                    .put("txn_id", txn).put("id", 42).put("product_name", "Brass Lamp").put("status", status)
                    .put("payment_status", "SUCCESS").put("price", 499).put("quantity", 2)
                    .put("timestamp", "2026-12-01T10:15:00").put("image", "")
                    .put("customer_name", "Asha Rao").put("customer_address", "12 Station Road, Indore")));
        } else {
            // A null status still calls api() but loads no order, so the screen has to handle a
            // lookup that finds nothing.
            api();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        if (txn != null) intent.putExtra("txn_id", txn);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The wait ends on whichever comes first: a toast, as for a missing order, or a product
        // name filled in by a successful load. Without a txn_id the test expects an immediate
        // toast, so it does not wait.
        if (txn != null) until(() -> ShadowToast.shownToastCount() > toasts || text(activity, R.id.txtProductName).length() > 0);
        return activity;
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int[] tracker(OrderDetailActivity a) {
        int[] ids = {R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4};
        int[] lit = new int[3];   // green circles, green connectors, red circles
        for (int id : ids) {
            // Each circle is compared with both drawables, and a circle that matches neither, such
            // as an unlit step, adds to no count.
            if (drawableOf(a.findViewById(id)) == R.drawable.circle_green) lit[0]++;
            if (drawableOf(a.findViewById(id)) == R.drawable.circle_red) lit[2]++;
        }
        for (int id : new int[]{R.id.connector1, R.id.connector2, R.id.connector3}) {
            if (((ColorDrawable) a.findViewById(id).getBackground()).getColor() == GREEN) lit[1]++;
        }
        return lit;
    }

    @Test
    public void showsAShippedOrderWithThreeStepsLit() throws Exception {
        OrderDetailActivity a = open("T-SHIPPED", "SHIPPED");

        assertEquals("Brass Lamp", text(a, R.id.txtProductName));
        assertEquals("SUCCESS", text(a, R.id.txtPaymentStatus));
        assertEquals("₹499.0", text(a, R.id.txtPrice));
        assertEquals("2", text(a, R.id.txtQuantity));
        // Only the part of the timestamp before the T is expected.
        assertEquals("2026-12-01", text(a, R.id.txtDate));
        assertEquals("Customer: Asha Rao", text(a, R.id.txtCustomerName));
        assertEquals("Address: 12 Station Road, Indore", text(a, R.id.txtCustomerAddress));
        // SHIPPED is expected to light three of the four circles and the two connectors between
        // them, and to show the third step's text in green.
        assertEquals(3, tracker(a)[0]);
        assertEquals(2, tracker(a)[1]);
        assertEquals(GREEN, ((TextView) a.findViewById(R.id.stepText3)).getCurrentTextColor());
        assertTrue(a.findViewById(R.id.btnCancelOrder).isEnabled());
    }

    @Test
    public void anUnknownStatusLightsNoStepAndACancelledOrderIsAllRed() throws Exception {
        OrderDetailActivity unknown = open("T-ODD", "ON_HOLD");
        // An unrecognized status lights nothing at all instead of falling back to the first step.
        assertEquals(0, tracker(unknown)[0]);
        assertEquals(0, tracker(unknown)[1]);

        OrderDetailActivity cancelled = open("T-CANCELLED", "cancelled");
        assertEquals(4, tracker(cancelled)[2]);
        // The cancellation replaces the payment status text, even though the order was loaded as
        // SUCCESS.
        assertEquals("CANCELLED", text(cancelled, R.id.txtPaymentStatus));
        assertFalse(cancelled.findViewById(R.id.btnCancelOrder).isEnabled());
    }

    @Test
    public void missingOrUnknownOrderRefusesInvoiceAndCancel() throws Exception {
        open(null, null);
        assertEquals("Transaction ID missing!", ShadowToast.getTextOfLatestToast());

        OrderDetailActivity a = open("T-NONE", null);
        assertEquals("No order found!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnDownloadInvoice).performClick();
        // With no order found, the invoice button has no order id to build a file name from, so it
        // only shows a toast.
        assertEquals("Order ID not loaded yet!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnCancelOrder).performClick();
        until(() -> "Cancel Failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.btnCancelOrder).isEnabled());
    }

    @Test
    public void downloadsTheInvoiceThatTheApiServes() throws Exception {
        OrderDetailActivity a = open("T-INVOICE", "PLACED");
        a.findViewById(R.id.btnDownloadInvoice).performClick();

        assertEquals("Invoice download started...", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        String url = "https://api.shop.example/app/orders/txn/T-INVOICE/invoice";
        assertEquals(url, request.getUri().toString());
        assertEquals("Invoice_42.pdf", request.getTitle());
        // The title and file name use the order id 42, while the download URL uses the txn id.
        assertTrue(request.getDestination().toString().endsWith("Download/Invoice_42.pdf"));

        String[] pdf = http(url, null);
        assertEquals("200", pdf[0]);
        assertEquals("application/pdf", pdf[1]);
        assertTrue(pdf[2].startsWith("%PDF") && pdf[2].contains("Brass Lamp"));
    }

    @Test
    public void cancelMarksTheOrderCancelledForGood() throws Exception {
        OrderDetailActivity a = open("T-CANCEL", "PLACED");
        a.findViewById(R.id.btnCancelOrder).performClick();
        // Cancelling goes through the server, so the test waits for the button to become disabled
        // before checking.
        until(() -> !a.findViewById(R.id.btnCancelOrder).isEnabled());

        assertEquals("Order cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Order Cancelled", ((Button) a.findViewById(R.id.btnCancelOrder)).getText().toString());
        assertEquals(4, tracker(a)[2]);

        // Reopening with a null status loads no new order, so the red tracker here must come from
        // the cancellation the server stored for T-CANCEL.
        OrderDetailActivity again = open("T-CANCEL", null);
        assertEquals(4, tracker(again)[2]);
        assertFalse(again.findViewById(R.id.btnCancelOrder).isEnabled());
    }

    @Test
    public void supportOpensWhatsApp() throws Exception {
        OrderDetailActivity a = open("T-SUPPORT", "DELIVERED");
        a.findViewById(R.id.btnSupport).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://wa.me/1234567890", started.getDataString());
    }
}
