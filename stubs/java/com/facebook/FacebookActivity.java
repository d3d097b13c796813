// Stand-in for the Facebook SDK's login screen (FacebookActivity): a small form (e-mail, name)
// that returns a new access token and the user's profile in its result Intent, or a cancel.
// Tests may build the result Intent themselves with the EXTRA_ keys (EXTRA_ERROR for an error).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String EXTRA_ERROR = "error";

    private EditText email;
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Log in to Facebook");
        title.setTextSize(20);
        layout.addView(title);

        email = new EditText(this);
        email.setHint("E-mail");
        layout.addView(email);
        name = new EditText(this);
        name.setHint("Name");
        layout.addView(name);

        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                String userName = name.getText().toString().trim();
                if (mail.isEmpty()) {
                    email.setError("Enter your e-mail");
                    return;
                }
                if (userName.isEmpty()) {
                    userName = mail.substring(0, mail.indexOf('@') > 0 ? mail.indexOf('@') : mail.length());
                }
                Intent data = new Intent();
                // The token is a random local string prefixed "fb-", unlike the real SDK, whose
                // token comes from Facebook's servers.
                data.putExtra(EXTRA_TOKEN, "fb-" + UUID.randomUUID());
                data.putExtra(EXTRA_EMAIL, mail);
                data.putExtra(EXTRA_DISPLAY_NAME, userName);
                data.putExtra(EXTRA_PHOTO_URL, serverUrl() + "/images/" + Uri.encode(userName) + ".png");
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(logIn);

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    /** The app's server_url setting (the stub server), which serves profile pictures. */
    private String serverUrl() {
        int id = getResources().getIdentifier("server_url", "string", getPackageName());
        return id == 0 ? "http://127.0.0.1:8089" : getString(id);
    }
}
