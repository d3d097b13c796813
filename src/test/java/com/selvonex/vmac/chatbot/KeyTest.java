/*
 * Covers the patient's secret key screen and the doctor's check of that key. A generated key is
 * ten uppercase letters or digits, and sending stores key and displayName under "Patient
 * Key's/<name>". A later send overwrites the key, and a reopened screen shows the stored key and
 * copies it to the clipboard. An empty key is refused, and keyAuth refuses a non-matching key
 * without opening anything.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import java.util.Map;

import org.junit.Test;

/** The patient's secret key (generate, save, show, copy) and the doctor's check of it. */
public class KeyTest extends AppTest {

    @Test
    public void generatedKeyIsSavedShownAndCopied() {
        keyActivity screen = start(keyActivity.class, "displayName", "ann");
        click(screen, R.id.generateKeyId);
        String key = text(screen, R.id.keyTxtId);
        // Passing the key as the message shows its value when the pattern doesn't match.
        assertTrue(key, key.matches("[A-Z0-9]{10}"));
        click(screen, R.id.sendKeyBtnId);
        assertEquals("Key Saved Successfully", toast());
        // Typing over the generated key and saving again checks that the second save replaces the
        // first, both in the label and in the stored record.
        type(screen, R.id.keyTxtId, "SECOND1234");
        click(screen, R.id.sendKeyBtnId);
        assertEquals("Your Secret Key : SECOND1234", text(screen, R.id.currentKeyId));
        Map<?, ?> stored = (Map<?, ?>) value("Patient Key's/ann");
        assertEquals("SECOND1234", stored.get("key"));
        assertEquals("ann", stored.get("displayName"));

        // A new instance must read the key back from the database, since it shares no views with
        // the first screen.
        keyActivity again = start(keyActivity.class, "displayName", "ann");
        assertEquals("Your Secret Key : SECOND1234", text(again, R.id.currentKeyId));
        click(again, R.id.copyKeyBtnId);
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SECOND1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyKeyIsNotSaved() {
        click(start(keyActivity.class, "displayName", "ann"), R.id.sendKeyBtnId);
        assertEquals("No Key Found !!", toast());
        assertNull(value("Patient Key's/ann"));
    }

    @Test
    public void doctorWithAnotherKeyIsRefused() {
        keyActivity screen = start(keyActivity.class, "displayName", "ann");
        type(screen, R.id.keyTxtId, "RIGHT12345");
        click(screen, R.id.sendKeyBtnId);
        // The check runs for the same patient whose key was just saved, so only the mismatched key
        // causes the refusal.
        keyAuth check = start(keyAuth.class, "displayName", "ann");
        type(check, R.id.patientKeyTxtId, "WRONG12345");
        click(check, R.id.checkKeyBtnId);
        assertEquals("Invalid Key", toast());
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
