/*
 * Covers the doctor screens. The add form writes one entry under the signed-in patient's "User
 * Doctor's" path, and the list screen reads that path, filters it by name and deletes entries
 * after a confirm dialog. Seeded doctors are pushed straight into the database before the list
 * opens, so list order follows push order. Refused writes are set up per path and must surface as
 * toasts with the progress dialog closed.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.selvonex.vmac.chatbot.model.MyDoctorsModel;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** addDoctor saves under "User Doctor's/<name>"; myDoctors lists, searches and deletes. */
public class MyDoctorsTest extends AppTest {

    /**
     * The five add-form inputs in form order. fill types values[i] into FIELDS[i], and the
     * empty-field test relies on index 0 being the name.
     */
    private static final int[] FIELDS = {R.id.addDoctorNameId, R.id.addDoctorAddressId, R.id.addDoctorPhoneId,
            R.id.addDoctorSpecificationId, R.id.addDoctorIDId};

    /** Two doctors of "ann" in the store, then her list. */
    private static myDoctors twoDoctors() {
        for (String name : new String[] {"Dr Lee", "Dr Kim"}) {
            FirebaseDatabase.getInstance().getReference("User Doctor's/ann").push()
                    .setValue(new MyDoctorsModel(name, "Main St", "555-" + name, "Heart", "ann"));
        }
        // The list is opened only after both pushes, so it starts with two rows in push order.
        return fromPatientDrawer(R.id.myDoctorsNavId, myDoctors.class);
    }

    private static void fill(addDoctor form) {
        String[] values = {"Dr Lee", "Main St 1", "555-0101", "Heart", "D-7"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
        click(form, R.id.addDoctorBtnIt);
    }

    @Test
    public void addedDoctorIsStoredAndListed() {
        Main2Activity main = patient();
        click(main, R.id.addDoctorId);
        addDoctor form = next(main, addDoctor.class);
        fill(form);
        assertEquals("Doctor Added Successfully", toast());
        // The added doctor is the only child under the path, so the first value is the saved map,
        // keyed by the model's field names.
        Map<?, ?> saved = (Map<?, ?>) children("User Doctor's/ann").values().iterator().next();
        assertEquals("Dr Lee", saved.get("doctorName"));
        assertEquals("555-0101", saved.get("doctorPhone"));
        assertEquals("D-7", saved.get("doctorId"));
        assertEquals("ann", saved.get("currentUser"));
        myDoctors list = fromPatientDrawer(R.id.myDoctorsNavId, myDoctors.class);
        assertEquals(1, rows(list));
        assertEquals("Dr Lee", text(row(list, 0), R.id.doctorNameRawId));
        assertEquals("Heart", text(row(list, 0), R.id.doctorSpecificationRawId));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSaved() {
        addDoctor form = start(addDoctor.class, "displayName", "ann");
        type(form, R.id.addDoctorNameId, "Dr Lee");
        click(form, R.id.addDoctorBtnIt);
        // Only the name was typed, so only the name has no error. Each of the other four inputs
        // must carry a "Please Enter Doctor" message.
        assertNull(((TextView) form.findViewById(FIELDS[0])).getError());
        for (int i = 1; i < FIELDS.length; i++) {
            assertTrue(((TextView) form.findViewById(FIELDS[i])).getError().toString().startsWith("Please Enter Doctor"));
        }
        // Nothing is written under any user, so validation stops before the save.
        assertTrue(children("User Doctor's").isEmpty());
    }

    @Test
    public void searchFiltersByName() {
        myDoctors list = twoDoctors();
        ((SearchView) ((Toolbar) list.findViewById(R.id.toolbarLiveList)).getMenu().findItem(R.id.searchId)
                .getActionView()).setQuery("Kim", false);
        // Searching "Kim" keeps one of the two seeded rows.
        assertEquals(1, rows(list));
        assertEquals("Dr Kim", text(row(list, 0), R.id.doctorNameRawId));
    }

    @Test
    public void deleteAsksThenRemovesDoctor() {
        myDoctors list = twoDoctors();
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        // Declining keeps both entries and reports the cancel.
        press("No Thank's");
        assertEquals("Operation Canceled", toast());
        assertEquals(2, children("User Doctor's/ann").size());
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        press("Yes I Want");
        assertEquals("Doctor Removed Successfully", toast());
        assertEquals(1, children("User Doctor's/ann").size());
        assertEquals(1, rows(list));
        assertEquals("Dr Kim", text(row(list, 0), R.id.doctorNameRawId));
    }

    @Test
    public void refusedWritesAreReported() {
        // Writes for this user are refused, so creating the doctor fails and the database's error
        // text is appended to the toast.
        FirebaseDatabase.denyStandIn("User Doctor's/bo");
        fill(start(addDoctor.class, "displayName", "bo"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Create Fail \nFirebase Database error: Permission denied", toast());
        myDoctors list = twoDoctors();
        // Refusing the whole doctors root also covers this user's entries, so the delete below
        // fails.
        FirebaseDatabase.denyStandIn("User Doctor's");
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        press("Yes I Want");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Exception Permission denied", toast());
    }

    /** Doctors of one clinic share its phone. */
    @Test
    public void deleteRemovesOnlyTheChosenDoctor() {
        // Pushed before twoDoctors, so this entry becomes row 0 and has the same phone string as
        // the first doctor twoDoctors seeds.
        FirebaseDatabase.getInstance().getReference("User Doctor's/ann").push()
                .setValue(new MyDoctorsModel("Dr Ray", "Main St", "555-Dr Lee", "Eyes", "ann"));
        myDoctors list = twoDoctors();
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        press("Yes I Want");
        // Deleting row 0 removes only that entry. Two rows remain, and the doctor with the same
        // phone is still listed first.
        assertEquals(2, rows(list));
        assertEquals("Dr Lee", text(row(list, 0), R.id.doctorNameRawId));
    }
}
