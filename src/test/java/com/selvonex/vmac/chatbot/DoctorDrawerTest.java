/*
 * Checks each item in the doctor's drawer and the rules of the screen it opens. signedInDoctor
 * starts doctorActivity as drbob before every test. pick opens the drawer, routes the menu item
 * through onNavigationItemSelected and idles, and the test then takes the started screen with
 * next. The patient helper writes entries under Doctor Patient's/drbob, which the patient list,
 * the delete and the profile's patient count all read. Other tests seed chats, accounts or signups
 * first, so that the opened screen has data to parse, search, save or remove.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The doctor's drawer items and the rules of the screens they open. */
public class DoctorDrawerTest extends AppTest {

    /**
     * Started again before every test.
     */
    private doctorActivity doctor;

    @Before
    public void signedInDoctor() {
        doctor = start(doctorActivity.class, "email", "bob@mail.test", "displayName", "drbob", "signInType", "Doctor");
    }

    /**
     * The drawer is opened without animation, as a user would open it, before the item is chosen;
     * the idle then lets the started screen's intent settle.
     */
    private void pick(int item) {
        ((DrawerLayout) doctor.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        doctor.onNavigationItemSelected(((NavigationView) doctor.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
    }

    /**
     * Writes one patient of drbob under the given key, replacing any entry with that key.
     */
    private static void patient(String key, String name, String phone) {
        Map<String, Object> patient = new HashMap<>();
        patient.put("Patient Name", name);
        patient.put("Patient Phone", phone);
        patient.put("currentUser", "drbob");
        FirebaseDatabase.getInstance().getReference("Doctor Patient's/drbob/" + key).setValue(patient);
    }

    @Test
    public void myPatientsListsAndSearches() {
        patient("p1", "dan", "555");
        patient("p2", "eve", "777");
        pick(R.id.myPatientsNavDrId);
        myPatients list = next(doctor, myPatients.class);
        assertEquals(2, rows(list));
        // "EV" matches "eve", so the search ignores case and keeps one of the two rows.
        list.onQueryTextChange("EV");
        assertEquals(1, rows(list));
        assertEquals("eve", text(row(list, 0), R.id.patientNameRawId));
    }

    @Test
    public void myPatientsDeleteRemovesThePatient() {
        patient("p1", "dan", "555");
        patient("p2", "eve", "777");
        pick(R.id.myPatientsNavDrId);
        myPatients list = next(doctor, myPatients.class);
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        idle();
        // Confirms the deletion by the dialog button's label.
        press("Yes I Want");
        // One of the two entries is left in the database, and the list shrinks to match.
        assertEquals(1, children("Doctor Patient's/drbob").size());
        assertEquals(1, rows(list));
        assertEquals("Patient Removed Successfully", toast());
    }

    /** Family members share one phone. */
    @Test
    public void myPatientsDeleteTakesOnlyTheChosenPatientOrReportsTheRefusal() {
        patient("p1", "dan", "555");
        // The two patients share phone 555, so a deletion matched by phone could take both.
        patient("p2", "eve", "555");
        pick(R.id.myPatientsNavDrId);
        myPatients list = next(doctor, myPatients.class);
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        press("Yes I Want");
        // eve is still shown, so only the tapped patient was removed.
        assertEquals("eve", text(row(list, 0), R.id.patientNameRawId));
        // Writes to this path are now refused, and the second deletion must fail.
        FirebaseDatabase.denyStandIn("Doctor Patient's");
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        press("Yes I Want");
        // The dialog closes even when the deletion fails, and the error is shown as a toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Exception Permission denied", toast());
    }

    @Test
    public void doctorProfileLoadsAndSavesTheSpecialisation() {
        // Signs drbob up as a doctor. fillSignUp's free fields "Flu" and "Mild" become the
        // speciality and the card number shown below.
        signUpAccount("drbob", "bob@mail.test", R.id.typeDoctorId, false);
        patient("p1", "dan", "555");

        pick(R.id.profileDrId);
        doctorProfile profile = next(doctor, doctorProfile.class);
        // Counts drbob's patient entries: the single one written above gives "1".
        assertEquals("1", text(profile, R.id.profilePatientsId));
        assertEquals("Flu", text(profile, R.id.profileSpecializeInId));
        assertEquals("Mild", text(profile, R.id.profileSpecializeCardNumberId));
        type(profile, R.id.profileSpecializeCardNumberId, "C-99");
        click(profile, R.id.saveDataId);

        Map<String, Object> accounts = children("Sign Up Accounts");
        // Still one account, so saving updates the existing record rather than adding a new one.
        assertEquals(1, accounts.size());
        Map<?, ?> saved = (Map<?, ?>) accounts.values().iterator().next();
        assertEquals("C-99", saved.get("specialize card number"));
        assertEquals("Flu", saved.get("Specialize in"));
        assertEquals("Saved Successfully Account", toast());
    }

    @Test
    public void doctorProfileSaveLeavesAnotherAccountOfTheSameName() {
        signUpAccount("drbob", "bob@mail.test", R.id.typeDoctorId, false);
        Map<String, Object> other = new HashMap<>();
        // A second account with the same UserName, every other field set to "x", which saving
        // drbob's profile must not touch.
        for (String field : new String[] {"Age", "E-Mail", "Gender", "Specialize in", "specialize card number", "PersonType"}) {
            other.put(field, "x");
        }
        other.put("UserName", "drbob");
        FirebaseDatabase.getInstance().getReference("Sign Up Accounts/other").setValue(other);
        pick(R.id.profileDrId);
        click(next(doctor, doctorProfile.class), R.id.saveDataId);
        assertEquals(other, value("Sign Up Accounts/other"));
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The saved profile lives under the signed-in user's uid, not under a match on the name.
        assertEquals("bob@mail.test", ((Map<?, ?>) value("Sign Up Accounts/" + uid)).get("E-Mail"));
    }

    @Test
    public void medicalNewsShowsTheArticles() throws Exception {
        pick(R.id.medicalNewsNavId);
        final medicalNews news = next(doctor, medicalNews.class);
        // The articles are loaded off the main thread, so the test polls until rows appear.
        waitUntil(() -> rows(news) > 0);
        assertEquals("Short walks after meals help control blood sugar", text(row(news, 0), R.id.titleId));
    }

    /** A chat the patient starts (chatDoctor as patient_message opens it) shows under the doctor's messages. */
    @Test
    public void doctorMessageOpensThePatientsChat() {
        // The patient side writes first, which creates the chat key drbobPat_ann that the doctor's
        // list parses.
        chatDoctor patientSide = start(chatDoctor.class, "displayName", "ann", "DoctorName", "drbob", "source", "patient");
        type(patientSide, R.id.chatMessageId, "hello doctor");
        click(patientSide, R.id.sendChatBtnId);

        pick(R.id.chatMessageNavDrId);
        doctor_message messages = next(doctor, doctor_message.class);
        assertEquals("ann", text(row(messages, 0), R.id.allPatientNameRawId));
        row(messages, 0).findViewById(R.id.linearLayoutAllPatientsRawId).performClick();
        idle();
        chatDoctor chat = next(messages, chatDoctor.class);
        assertEquals("hello doctor", text(row(chat, 0), R.id.messageChatRawId));
    }

    @Test
    public void doctorMessageParsesPatientsOfThisDoctorOnlyAndSearches() {
        // Three chats with drbob and one with another doctor. Each key gets one pushed child so
        // that it exists.
        for (String key : new String[] {"drbobPat_ann", "drbobPat_cy", "drbobPat_Patty", "drcarlPat_zed"}) {
            FirebaseDatabase.getInstance().getReference("chats/" + key).push().setValue("hi");
        }
        pick(R.id.chatMessageNavDrId);
        doctor_message messages = next(doctor, doctor_message.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(messages); i++) {
            names.add(text(row(messages, i), R.id.allPatientNameRawId));
        }
        Collections.sort(names);
        // Names are taken from after "drbobPat_" with their case kept, and drcarl's chat is left
        // out. The sort puts "Patty" before the lower-case names.
        assertEquals(Arrays.asList("Patty", "ann", "cy"), names);
        // "c" matches only "cy".
        messages.onQueryTextChange("c");
        assertEquals(1, rows(messages));
        assertEquals("cy", text(row(messages, 0), R.id.allPatientNameRawId));
    }

    @Test
    public void reportIsSentWithTheDoctorsName() {
        pick(R.id.reportNavDrId);
        report form = next(doctor, report.class);
        type(form, R.id.reportTxtId, "list is slow");
        click(form, R.id.sendReportBtnId);
        Map<?, ?> sent = (Map<?, ?>) children("Reports").values().iterator().next();
        // The report carries the doctor's name and e-mail from the home screen's extras.
        assertEquals("drbob", sent.get("displayName"));
        assertEquals("bob@mail.test", sent.get("email"));
        assertEquals("list is slow", sent.get("reportDescription"));
    }

    @Test
    public void helpShowsTheSupportAddress() {
        pick(R.id.helpNavDrId);
        helpPage2 help = next(doctor, helpPage2.class);
        assertEquals("Help Page", help.getTitle().toString());
        // The floating button opens a popup that shows the support e-mail line once.
        click(help, R.id.fab);
        ArrayList<View> bubble = new ArrayList<>();
        shadowOf(help.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(bubble, "E-Mail : support@helpdesk.example", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, bubble.size());
    }

    @Test
    public void feedbackAnswersArePushedUnderTheDoctor() {
        pick(R.id.feedBackNavDrId);
        // Each answer pushes a new child under the doctor's name, so two picks leave two entries.
        press("Great");
        assertEquals("Thank's for feedback", toast());
        pick(R.id.feedBackNavDrId);
        press("Bad");
        List<Object> answers = new ArrayList<>(children("Feedback/drbob").values());
        assertEquals(2, answers.size());
        assertTrue(answers.contains("PositiveFeedback") && answers.contains("NegativeFeedback"));
    }

    @Test
    public void logoutClearsTheSession() {
        pick(R.id.logout);
        // Logout finishes the home screen and empties the DoctorAuth preferences.
        assertTrue(doctor.isFinishing());
        assertTrue(doctor.getSharedPreferences("DoctorAuth", Context.MODE_PRIVATE).getAll().isEmpty());
        HomePage home = start(HomePage.class);
        // With the preferences empty, HomePage starts no next screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
