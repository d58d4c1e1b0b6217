/*
 * Stand-in for the shop's web API (https://api.shop.example and https://portal.shop.example), which
 * can't be had here: a small JDK HTTPS server on 127.0.0.1:443 that keeps users and orders in memory
 * while it runs and does the work of each endpoint that the app calls. The test JVM's hosts file and
 * trust store (surefire's argLine) point the app's fixed host names at it.
 *
 * Start it on its own with main(); tests and the screen launcher start one in-process when nothing
 * listens yet. -Dstub.orders=<file> loads order rows (JSON array, each with txn_id and the fields
 * that GET /api/order-entry/txn/{txn} returns) at the start; -Dstub.keystore names its key.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopApi {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 443;
    private static ShopApi running;

    private final Map<String, Map<String, String>> users = new HashMap<>();   // by mobile
    private final List<JSONObject> orderRows = new ArrayList<>();              // one per item
    private int nextId = 1;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Shop API stand-in listening on https://" + HOST + ":" + PORT);
    }

    /** The server started in this JVM; starts one unless something already listens on the port. */
    public static synchronized ShopApi ensureRunning() throws Exception {
        if (running == null) {
            try (Socket ignored = new Socket(HOST, PORT)) {
                return null;
            } catch (IOException nothingListens) {
                start();
            }
        }
        return running;
    }

    private static void start() throws Exception {
        ShopApi api = new ShopApi();
        String orders = System.getProperty("stub.orders");
        if (orders != null) api.loadOrders(new JSONArray(Files.readString(Path.of(orders))));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-key.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-api");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", api::handle);
        server.start();
        running = api;
    }

    /** Adds order rows as GET /api/order-entry/txn/{txn} returns them, each with its txn_id. */
    public synchronized void loadOrders(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!row.has("id")) row.put("id", nextId);
            nextId = Math.max(nextId, row.getInt("id") + 1);
            orderRows.add(row);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String route = ex.getRequestMethod() + " " + host + ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            synchronized (this) {
                route(ex, route, body);
            }
        } catch (JSONException e) {
            send(ex, 400, "application/json", "{\"error\": " + JSONObject.quote("Bad request: " + e.getMessage()) + "}");
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String route, String body) throws IOException, JSONException {
        String txnPrefix = "GET api.shop.example/api/order-entry/txn/";
        String cancelPrefix = "POST api.shop.example/api/cancel-order/";
        String invoice = "GET api.shop.example/app/orders/txn/(.+)/invoice";

        if (route.equals("POST portal.shop.example/api/register")) {
            Map<String, String> form = form(body);
            String mobile = form.getOrDefault("mobile", "").trim();
            if (mobile.isEmpty()) {
                send(ex, 400, "text/plain", "Mobile number required");
            } else if (users.containsKey(mobile)) {
                send(ex, 200, "text/plain", "User already exists");
            } else {
                users.put(mobile, form);
                send(ex, 200, "text/plain", "success");
            }
        } else if (route.equals("POST portal.shop.example/api/login")) {
            Map<String, String> form = form(body);
            Map<String, String> user = users.get(form.getOrDefault("mobile", "").trim());
            boolean ok = user != null && Objects.equals(user.get("password"), form.get("password"));
            send(ex, 200, "text/plain", ok ? "success" : "Invalid mobile or password");
        } else if (route.equals("GET portal.shop.example/api/getProfile")) {
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> user = users.get(form(query == null ? "" : query).get("phone"));
            if (user == null) {
                send(ex, 404, "application/json", new JSONObject().put("error", "User not found").toString());
                return;
            }
            JSONObject profile = new JSONObject();
            for (String key : new String[]{"name", "address", "city", "district", "tehsil"}) {
                if (user.containsKey(key)) profile.put(key, user.get(key));
            }
            send(ex, 200, "application/json", profile.toString());
        } else if (route.equals("POST portal.shop.example/api/order-entry/create")) {
            createOrder(new JSONObject(body));
            send(ex, 201, "application/json", new JSONObject().put("message", "Order created").toString());
        } else if (route.startsWith(txnPrefix)) {
            send(ex, 200, "application/json", new JSONArray(rows(route.substring(txnPrefix.length()))).toString());
        } else if (route.startsWith(cancelPrefix)) {
            List<JSONObject> rows = rows(route.substring(cancelPrefix.length()));
            if (rows.isEmpty()) {
                send(ex, 404, "application/json", new JSONObject().put("error", "Order not found").toString());
                return;
            }
            for (JSONObject row : rows) row.put("status", "CANCELLED");
            send(ex, 200, "application/json", new JSONObject().put("message", "Order cancelled successfully").toString());
        } else if (route.matches(invoice)) {
            List<JSONObject> rows = rows(route.replaceAll(invoice, "$1"));
            if (rows.isEmpty()) {
                send(ex, 404, "text/plain", "Order not found");
                return;
            }
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=Invoice_" + rows.get(0).getInt("id") + ".pdf");
            send(ex, 200, "application/pdf", invoicePdf(rows));
        } else {
            send(ex, 404, "text/plain", "No such endpoint: " + route);
        }
    }

    private void createOrder(JSONObject order) throws JSONException {
        String txn = order.getString("txn_id");
        JSONArray items = order.getJSONArray("items");
        String now = LocalDateTime.now().withNano(0).toString();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            orderRows.add(new JSONObject()
                    .put("id", nextId++)
                    .put("txn_id", txn)
                    .put("product_name", item.getString("product_name"))
                    .put("price", item.getDouble("price"))
                    .put("quantity", item.getInt("quantity"))
                    .put("image", item.optString("image", ""))
                    .put("status", "PLACED")
                    .put("payment_status", order.optString("status", "PENDING"))
                    .put("payment_id", order.optString("payment_id", ""))
                    .put("timestamp", now)
                    .put("customer_name", order.optString("customer_name", ""))
                    .put("customer_address", order.optString("customer_address", ""))
                    .put("customer_mobile", order.optString("customer_mobile", "")));
        }
    }

    private List<JSONObject> rows(String txn) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : orderRows) {
            if (txn.equals(row.optString("txn_id"))) found.add(row);
        }
        return found;
    }

    /** A one-page PDF listing the order's items and total. */
    private static String invoicePdf(List<JSONObject> rows) throws JSONException {
        JSONObject first = rows.get(0);
        List<String> lines = new ArrayList<>(List.of(
                "Invoice " + first.getInt("id") + " for order " + first.getString("txn_id"),
                "Date: " + first.optString("timestamp"),
                "Customer: " + first.optString("customer_name") + ", " + first.optString("customer_address"), ""));
        double total = 0;
        for (JSONObject row : rows) {
            double amount = row.getDouble("price") * row.getInt("quantity");
            total += amount;
            lines.add(row.getString("product_name") + "  x" + row.getInt("quantity") + "  Rs. " + amount);
        }
        lines.add("Total: Rs. " + total);

        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[\\\\()]", "\\\\$0")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        // Latin-1 keeps one byte a character, so the PDF's offsets hold
        byte[] bytes = body.getBytes(type.equals("application/pdf") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
