/*
 * Logs the user in against the server. A click on the login button posts the mobile and password
 * as a URL-encoded form on a new thread, reads the whole reply as text and hands it back to the UI
 * thread. A reply containing "success" stores the mobile through SessionManager and in the "user"
 * preferences, then closes the screen. Any other reply is shown as it is in a toast, and an
 * exception during the request shows a network error instead.
 */
package com.elnolia;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Login screen. It sends mobile and password to the server on a worker thread and, when the reply
 * reports success, saves the session and closes.
 */
public class LoginActivity extends AppCompatActivity {

    EditText mobileET,passET;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileET=findViewById(R.id.login_mobile);
        passET=findViewById(R.id.login_password);
        loginBtn=findViewById(R.id.btn_login);

        loginBtn.setOnClickListener(v -> {
            // The mobile is trimmed but the password is sent exactly as typed, so leading or
            // trailing spaces count as part of it.
            String mobile=mobileET.getText().toString().trim();
            String password=passET.getText().toString();

            // Network I/O has to stay off the main thread, where Android throws
            // NetworkOnMainThreadException, so results come back through runOnUiThread.
            new Thread(() -> {
                try {
                    java.net.URL url = new java.net.URL("https://portal.shop.example/api/login");
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    String data = "mobile=" + java.net.URLEncoder.encode(mobile, "UTF-8") +
                            "&password=" + java.net.URLEncoder.encode(password, "UTF-8");

                    java.io.OutputStream os = conn.getOutputStream();
                    os.write(data.getBytes());
                    os.flush();
                    os.close();

                    java.io.BufferedReader reader = new java.io.BufferedReader(
                            new java.io.InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) response.append(line);
                    reader.close();

                    String result = response.toString();

                    // Toasts and finish() touch the UI, so they run back on the main thread.
                    runOnUiThread(() -> {
                        if (result.contains("success")) {
                            SessionManager.saveLogin(LoginActivity.this, mobile);
                            // PaymentActivity and ProfileActivity read the user's mobile from here
                            getSharedPreferences("user", MODE_PRIVATE).edit().putString("mobile", mobile).apply();
                            Toast.makeText(LoginActivity.this, "Login successful", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(LoginActivity.this,
                            "Network error: " + e.getMessage(), Toast.LENGTH_LONG).show());
                }
            }).start();
        });
    }
}
