/*
 * Shows a sign-up form with name, mobile, email, password and confirm fields, plus two eye icons
 * that switch each password field between hidden and shown text. On a register tap it checks that
 * the two passwords match. It then POSTs the four values form-encoded on a background thread,
 * reads the whole reply body, and picks a toast on the UI thread by looking for keywords in that
 * body. A success reply also opens LoginActivity.
 */
package com.elnolia;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

    EditText nameET,mobileET,emailET,passET,confirmET;
    Button registerBtn;
    ImageView backButton,togglePass,toggleConfirm;

    /**
     * Each flag records whether its password field shows plain text. Both start false to match
     * hidden input, and each eye-icon tap flips only its own flag.
     */
    boolean isPassVisible=false;

    boolean isConfirmVisible=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        nameET=findViewById(R.id.reg_name);
        mobileET=findViewById(R.id.reg_mobile);
        emailET=findViewById(R.id.reg_email);
        passET=findViewById(R.id.reg_password);
        confirmET=findViewById(R.id.reg_confirm_password);
        registerBtn=findViewById(R.id.btn_register);
        backButton=findViewById(R.id.back_button);
        togglePass = findViewById(R.id.toggle_pass_visibility);

        toggleConfirm = findViewById(R.id.toggle_confirm_visibility);

        backButton.setOnClickListener(v -> finish());

        togglePass.setOnClickListener(v -> {

            isPassVisible = !isPassVisible;

            if(isPassVisible){

                passET.setInputType(
                        android.text.InputType.TYPE_CLASS_TEXT |
                                android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                );

                togglePass.setImageResource(R.drawable.ic_eye_open);

            }else{

                passET.setInputType(
                        android.text.InputType.TYPE_CLASS_TEXT |
                                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                );

                togglePass.setImageResource(R.drawable.ic_eye_closed);
            }

            // After the input type changes, the cursor is put back at the end of the typed text.
            passET.setSelection(passET.getText().length());

        });

        // This is the same toggle as above with its own flag and icon, so the two fields are shown
        // or hidden independently.
        toggleConfirm.setOnClickListener(v -> {

            isConfirmVisible = !isConfirmVisible;

            if(isConfirmVisible){

                confirmET.setInputType(
                        android.text.InputType.TYPE_CLASS_TEXT |
                                android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                );

                toggleConfirm.setImageResource(R.drawable.ic_eye_open);

            }else{

                confirmET.setInputType(
                        android.text.InputType.TYPE_CLASS_TEXT |
                                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                );

                toggleConfirm.setImageResource(R.drawable.ic_eye_closed);
            }

            confirmET.setSelection(confirmET.getText().length());

        });

        registerBtn.setOnClickListener(v -> {
            String name=nameET.getText().toString();
            String mobile=mobileET.getText().toString();
            String email=emailET.getText().toString();
            String password=passET.getText().toString();
            String confirm=confirmET.getText().toString();

            // A mismatch stops here with a toast and no request is sent. Empty fields are not
            // checked, so two empty passwords pass this test.
            if(!password.equals(confirm)){
                Toast.makeText(this,"Passwords do not match",Toast.LENGTH_SHORT).show();
                return;
            }

            // Android does not allow network I/O on the main thread, so it runs here. The five
            // strings were read from the fields before the thread starts.
            new Thread(() -> {
                try {
                    java.net.URL url = new java.net.URL("https://portal.shop.example/api/register");
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // Each value is URL-encoded as UTF-8 so characters such as & or = inside a
                    // field cannot split the form body; for example, a name "A&B" is sent as
                    // "A%26B".
                    String data = "name=" + java.net.URLEncoder.encode(name, "UTF-8") +
                            "&mobile=" + java.net.URLEncoder.encode(mobile, "UTF-8") +
                            "&email=" + java.net.URLEncoder.encode(email, "UTF-8") +
                            "&password=" + java.net.URLEncoder.encode(password, "UTF-8");

                    java.io.OutputStream os = conn.getOutputStream();
                    os.write(data.getBytes());
                    os.flush();
                    os.close();

                    // getInputStream throws for an HTTP error status. That case lands in the catch
                    // below as a network error, not as a server error toast.
                    java.io.BufferedReader reader = new java.io.BufferedReader(
                            new java.io.InputStreamReader(conn.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) response.append(line);
                    reader.close();

                    String result = response.toString();

                    // Toasts and activity starts must run on the UI thread. The checks run in
                    // order, so a body containing both "success" and "exists" counts as a success.
                    runOnUiThread(() -> {
                        if (result.contains("success")) {
                            Toast.makeText(RegisterActivity.this, "Registered successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new android.content.Intent(RegisterActivity.this, LoginActivity.class));
                        } else if (result.contains("exists")) {
                            Toast.makeText(RegisterActivity.this, "User already exists", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "Server error: " + result, Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (Exception e) {
                    // Any exception from connect, write or read is reported with its message on
                    // the UI thread.
                    runOnUiThread(() -> Toast.makeText(RegisterActivity.this,
                            "Network error: " + e.getMessage(), Toast.LENGTH_LONG).show());
                }
            }).start();

        });
    }


}
