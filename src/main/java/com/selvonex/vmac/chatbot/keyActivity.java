/*
 * Lets a patient create and share an access key. generate fills the input with a random
 * 10-character code, and onClick saves the typed key to the Firebase node "Patient Key's" under
 * the displayName intent extra and to the local secret-key table. loadLastKey then shows the
 * stored key after the 18-character label already in currentKey, and copyKey copies just that key
 * part to the clipboard.
 */
package com.selvonex.vmac.chatbot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.database.FirebaseDatabase;
import com.melsavo.ktoastlib.KToast;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class keyActivity extends AppCompatActivity {

    @BindView(R.id.keyTxtId)
    EditText keyTxt;

    @BindView(R.id.currentKeyId)
    TextView currentKey;

    /**
     * Local store for the secret key; it is created in onCreate before loadLastKey first reads
     * from it.
     */
    DatabaseManager databaseManager;
    private ClipboardManager myClipboard;
    private ClipData myClip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key);
        ButterKnife.bind(this);

        databaseManager = new DatabaseManager(this);

        loadLastKey();
    }

    /**
     * Only the first row of the cursor is read, and column 1 holds the key; with no rows the label
     * is left unchanged.
     */
    private void loadLastKey() {
        Cursor res = databaseManager.allDataSecretKey();

        if (res.moveToNext()) {
            // Keeping just the first 18 characters before appending means each reload replaces the
            // previously shown key rather than stacking it; currentKey's text must be at least 18
            // characters long.
            String oldKeyTxt = currentKey.getText().toString().substring(0,18);
            currentKey.setText(oldKeyTxt + res.getString(1));
        }
        res.close();
    }

    @OnClick(R.id.sendKeyBtnId)
    public void onClick(View view) {

        try {

            // An empty input only shows an error toast; nothing is written anywhere.
            if (keyTxt.getText().toString().length() == 0) {
                KToast.errorToast(this, "No Key Found !!", Gravity.BOTTOM, 1000);
            } else {

                Map<String, String> userData = new HashMap<>();
                userData.put("displayName", getIntent().getStringExtra("displayName"));
                userData.put("key", keyTxt.getText().toString());

                // setValue replaces the whole child for this displayName, so a new key overwrites
                // the patient's previous remote entry.
                FirebaseDatabase.getInstance().getReference().child("Patient Key's").child(getIntent().getStringExtra("displayName")).setValue(userData);

                // The table is cleared before the new key goes in, because loadLastKey reads only
                // the first row.
                databaseManager.deleteAllSecretKey();
                databaseManager.insertToSecretKey(keyTxt.getText().toString());

                KToast.successToast(this, "Key Saved Successfully", Gravity.BOTTOM, 1000);

                loadLastKey();
            }


        } catch (Exception e) {
            // Any exception from the steps above becomes an error toast with its message; the
            // remote write may already have been issued by then.
            KToast.errorToast(this, "Create Fail \n" + e.getMessage(), Gravity.BOTTOM, 1000);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }

    @OnClick(R.id.generateKeyId)
    public void generate(View view){
        keyTxt.setText(getSaltString());
    }

    /**
     * Builds a 10-character code from 36 allowed characters using SecureRandom.
     */
    public static String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder saltStr = new StringBuilder();
        Random rnd = new SecureRandom();
        while (saltStr.length() < 10) { // length of the random string.
            // nextFloat lies in [0,1), so multiplying by 36 and truncating gives an index from 0
            // to 35; for example 0.5 gives 18, which selects 'S'.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            saltStr.append(SALTCHARS.charAt(index));
        }
        String saltString = saltStr.toString();
        return saltString;

    }

    @OnClick(R.id.copyKeyBtnId)
    public void copyKey(View view){

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        String text = currentKey.getText().toString();
        // Drops the same 18-character label that loadLastKey keeps, so only the key itself is
        // copied.
        text = text.substring(18);

        myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        KToast.successToast(this, "Text Copied", Gravity.BOTTOM, 1000);

    }
}
