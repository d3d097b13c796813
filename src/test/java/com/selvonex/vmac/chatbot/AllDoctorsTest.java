/*
 * Seeds three signup accounts, two of them doctors, then opens the patient's doctor list as ann
 * and checks that only the two doctors appear. It narrows the list with the toolbar search and
 * taps the single row left to reach the chat screen. The second test makes reads of the accounts
 * path fail, so a query arrives before any data has loaded.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The patient's list of all doctors, its search, and a tap into the chat with one. */
public class AllDoctorsTest extends AppTest {

    static Map<String, Object> account(String name, String type, String specialize) {
        Map<String, Object> account = new HashMap<>();
        account.put("UserName", name);
        account.put("E-Mail", name + "@mail.test");
        account.put("PersonType", type);
        account.put("Specialize in", specialize);
        return account;
    }

    @Test
    public void searchedDoctorOpensTheChatWithHim() {
        Map<String, Object> accounts = new HashMap<>();
        accounts.put("u1", account("drcarl", "Doctor", "Heart"));
        accounts.put("u2", account("ann", "Patient", null));
        accounts.put("u3", account("drdan", "Doctor", "Skin"));
        // The whole map is written before the screen starts, so the list's first load already sees
        // all three accounts.
        FirebaseDatabase.getInstance().getReference("Sign Up Accounts").setValue(accounts);

        allDoctors list = start(allDoctors.class, "displayName", "ann");
        // The two Doctor accounts give two rows, and ann, a Patient, is left out.
        assertEquals(2, rows(list));
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbarAllDoctors)).getMenu()
                .findItem(R.id.searchId).getActionView();
        // Passing false only changes the text without submitting it, so the filter must react to
        // text changes; "dan" matches drdan alone.
        search.setQuery("dan", false);
        idle();
        assertEquals(1, rows(list));
        assertEquals("drdan@mail.test", text(row(list, 0), R.id.allDoctorE_MailRawId));
        assertEquals("Skin", text(row(list, 0), R.id.allDoctorSpecificationRawId));

        row(list, 0).findViewById(R.id.linearLayoutAllDoctorsRawId).performClick();
        chatDoctor chat = next(list, chatDoctor.class);
        assertEquals("drdan", chat.getTitle().toString());
        // The chat gets the caller's name and source "patient", which decide whose name the
        // messages are sent under.
        assertEquals("ann", chat.getIntent().getStringExtra("displayName"));
        assertEquals("patient", chat.getIntent().getStringExtra("source"));
    }

    @Test
    public void searchBeforeTheListLoadsIsHarmless() {
        // Reads of the accounts path are refused, so the list stays empty while the query runs.
        FirebaseDatabase.denyStandIn("Sign Up Accounts");
        allDoctors list = start(allDoctors.class, "displayName", "ann");
        list.onQueryTextChange("dan");
        assertEquals(0, rows(list));
    }
}
