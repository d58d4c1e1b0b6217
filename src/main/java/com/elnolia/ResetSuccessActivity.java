/*
 * Shows a confirmation screen with a success icon and a button that opens LoginActivity, then
 * finishes this screen so back does not return to it.
 */
package com.elnolia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ResetSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_success);

        ImageView successIcon = findViewById(R.id.success_icon);
        // The icon is set in code, so it shows ic_success whatever the layout declares.
        successIcon.setImageResource(R.drawable.ic_success);

        Button backToLoginBtn = findViewById(R.id.btn_back_to_login);
        backToLoginBtn.setOnClickListener(v -> {
            Intent intent = new Intent(ResetSuccessActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        });
    }
}
