package com.selvonex.vmac.chatbot;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

/**
 * Start screen after the splash: a button to the sign-in screen. A session kept in the "Auth"
 * (patient) or "DoctorAuth" (doctor) preferences opens its home screen at once with the stored
 * extras; logout clears those preferences and comes back here.
 */
public class HomePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        Button loginBtn = (Button) findViewById(R.id.homeLoginBtnId);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomePage.this, login.class));
                Animatoo.animateZoom(HomePage.this);
            }
        });

        // Checked only here, not in onStart, so Back from a home screen stays on this page.
        SharedPreferences auth = getSharedPreferences("Auth", MODE_PRIVATE);
        SharedPreferences doctorAuth = getSharedPreferences("DoctorAuth", MODE_PRIVATE);
        if (auth.getString("displayName", null) != null) {
            Intent intent = new Intent(this, Main2Activity.class);
            intent.putExtra("email", auth.getString("email", null));
            intent.putExtra("displayName", auth.getString("displayName", null));
            // An empty "photo" tells Main2Activity to keep the photo already stored.
            intent.putExtra("photo", auth.getString("photo", ""));
            intent.putExtra("signInType", auth.getString("signInType", null));
            startActivity(intent);
            Animatoo.animateZoom(this);
        } else if (doctorAuth.getString("displayName", null) != null) {
            Intent intent = new Intent(this, doctorActivity.class);
            intent.putExtra("email", doctorAuth.getString("email", null));
            intent.putExtra("displayName", doctorAuth.getString("displayName", null));
            intent.putExtra("signInType", doctorAuth.getString("signInType", null));
            startActivity(intent);
            Animatoo.animateZoom(this);
        }
    }
}
