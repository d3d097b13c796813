/*
 * Follows each card on the doctor's home screen to what it stores or shows for a patient. Before
 * each test, the accounts path is seeded with one patient (ann) and one doctor, and doctorActivity
 * is started as drbob. tapPatient opens a card's patient list, checks it and taps ann, and
 * chooseRecordType then answers the record-type dialog that the add-record card raises. The tests
 * then fill the screen that opens next and read the saved record back from the database, often
 * under ann's or drbob's name.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The doctor home's cards, each followed to what it saves or shows for a patient. */
public class DoctorCardsTest extends AppTest {

    /**
     * The home screen that each test drives. It is replaced before every test.
     */
    private doctorActivity doctor;

    @Before
    public void doctorWithOnePatient() {
        Map<String, Object> accounts = new HashMap<>();
        accounts.put("u1", account("ann", "Patient"));
        accounts.put("u2", account("drcarl", "Doctor"));
        FirebaseDatabase.getInstance().getReference("Sign Up Accounts").setValue(accounts);
        // drbob is the name that later shows up as DoctorName, doctorName or currentUser in the
        // saved records.
        doctor = start(doctorActivity.class, "email", "bob@mail.test", "displayName", "drbob", "signInType", "Doctor");
    }

    /**
     * Like AllDoctorsTest.account but without a speciality field.
     */
    static Map<String, Object> account(String name, String type) {
        Map<String, Object> account = new HashMap<>();
        account.put("UserName", name);
        account.put("E-Mail", name + "@mail.test");
        account.put("PersonType", type);
        return account;
    }

    /** Opens a card's patient list, checks it holds only the patient, and taps that patient. */
    private <T extends allPatient> T tapPatient(int card, Class<T> list) {
        click(doctor, card);
        T patients = next(doctor, list);
        // drcarl is a Doctor and drbob is not among the accounts, so ann is the only row.
        assertEquals(1, rows(patients));
        assertEquals("ann", text(row(patients, 0), R.id.allPatientNameRawId));
        // Depending on the card's list screen, the tap either raises a dialog or starts the next
        // activity, so callers pick up from there.
        row(patients, 0).findViewById(R.id.linearLayoutAllPatientsRawId).performClick();
        idle();
        return patients;
    }

    /**
     * The three dialog buttons choose the record type: positive opens the image record, negative
     * the voice record, and neutral the prescription, as the tests below show.
     */
    private allPatient chooseRecordType(int button) {
        allPatient patients = tapPatient(R.id.addMedicalRecordToPatientId, allPatient.class);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
        return patients;
    }

    @Test
    public void voiceRecordIsUploadedForThePatient() throws Exception {
        uploadVoiceRecord voice = next(chooseRecordType(DialogInterface.BUTTON_NEGATIVE), uploadVoiceRecord.class);
        // Grants record-audio on request code 1, the code this test expects the screen to have
        // asked with.
        voice.onRequestPermissionsResult(1, new String[] {"android.permission.RECORD_AUDIO"},
                new int[] {PackageManager.PERMISSION_GRANTED});
        View button = voice.findViewById(R.id.recordBtnId);
        // Press and hold drives the recorder: ACTION_DOWN starts it, and ACTION_UP at 10 ms stops
        // it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        byte[] recording = new byte[3000];
        recording[0] = 35;
        // Known bytes are written at the path the recorder uses, so the uploaded file can be
        // compared byte for byte.
        Files.write(new File(Environment.getExternalStorageDirectory(), "recorded_audio.3gp").toPath(), recording);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        type(voice, R.id.VoiceUploadDescriptionId, "night cough");
        click(voice, R.id.uploadRecordBtnId);
        // The upload runs off the main thread, so the test polls until the record appears under
        // ann.
        waitUntil(() -> children("User Voice Record's/ann").size() == 1);

        Map<?, ?> saved = (Map<?, ?>) children("User Voice Record's/ann").values().iterator().next();
        assertEquals("drbob", saved.get("DoctorName"));
        assertEquals("night cough", saved.get("voiceDescription"));
        // Downloads the file at the saved URL and compares it with what was written.
        try (InputStream in = new URL((String) saved.get("voiceUrl")).openStream()) {
            assertArrayEquals(recording, in.readAllBytes());
        }
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog's last message shows the upload finished.
        assertEquals("Uploaded 100%", shadowOf(progress).getMessage().toString());
        assertEquals("Voice Record Added Successfully", toast());
    }

    @Test
    public void imageRecordOpensAddMedicalRecordForThePatient() {
        addMedicalRecord image = next(chooseRecordType(DialogInterface.BUTTON_POSITIVE), addMedicalRecord.class);
        // The image-record screen gets the tapped patient's name as displayName.
        assertEquals("ann", image.getIntent().getStringExtra("displayName"));
    }

    @Test
    public void prescriptionIsSavedForThePatient() {
        addMedicalRecordWithAlarm prescription =
                next(chooseRecordType(DialogInterface.BUTTON_NEUTRAL), addMedicalRecordWithAlarm.class);
        type(prescription, R.id.addDescriptionId, "two pills");
        type(prescription, R.id.addHourId, "8");
        type(prescription, R.id.addMinuteId, "30");
        click(prescription, R.id.addMedicalRecordBtnIt);

        Map<String, Object> saved = children("Description Record With Alarm/ann");
        assertEquals(1, saved.size());
        Map<?, ?> record = (Map<?, ?>) saved.values().iterator().next();
        assertEquals("two pills", record.get("description"));
        // Stored fields carry labels, so a typed 8 is saved as "Hour : 8" and 30 as "Minute : 30".
        assertEquals("Hour : 8", record.get("hour"));
        assertEquals("Minute : 30", record.get("minute"));
        assertEquals("drbob", record.get("doctorName"));
        assertEquals("Prescription Send Successfully ", toast());
    }

    @Test
    public void rightKeyOpensThePatientsRecordsReadOnly() {
        // The key ann would share; only a matching entry opens her records.
        FirebaseDatabase.getInstance().getReference("Patient Key's/ann/key").setValue("K7");
        Map<String, Object> record = new HashMap<>();
        record.put("currentUser", "ann");
        record.put("medicalRecordDescription", "blood test");
        FirebaseDatabase.getInstance().getReference("User Medical Record's/ann/r1").setValue(record);

        // On the history card, tapping the patient opens a key check rather than the records.
        keyAuth key = next(tapPatient(R.id.viewPatientHistoryId, allPatientHistory.class), keyAuth.class);
        type(key, R.id.patientKeyTxtId, "K7");
        click(key, R.id.checkKeyBtnId);
        myMedicalRecord records = next(key, myMedicalRecord.class);
        View shown = row(records, 0);
        assertEquals("blood test", text(shown, R.id.MedicalRecordDescriptionRawId));
        // Records opened by a doctor through the key hide the delete button.
        assertEquals(View.GONE, shown.findViewById(R.id.deleteMedicalRecordBtnId).getVisibility());
    }

    @Test
    public void chatCardOpensTheChatWithThePatient() {
        chatDoctor chat = next(tapPatient(R.id.liveChatId, allPatientChat.class), chatDoctor.class);
        assertEquals("ann", chat.getTitle().toString());
        type(chat, R.id.chatMessageId, "how are you?");
        click(chat, R.id.sendChatBtnId);

        // The doctor-side send stores under drbob + "Pat_" + ann, with drbob as the sender.
        Map<?, ?> sent = (Map<?, ?>) children("chats/drbobPat_ann").values().iterator().next();
        assertEquals("drbob", sent.get("user"));
        assertEquals("how are you?", sent.get("message"));
        assertEquals("how are you?", text(row(chat, 0), R.id.messageChatRawId));
    }

    @Test
    public void addPatientSavesUnderTheDoctor() {
        click(doctor, R.id.addPatientId);
        addPatient form = next(doctor, addPatient.class);
        type(form, R.id.addPatientNameId, "Dan");
        type(form, R.id.addPatientAddressId, "1 Main St");
        type(form, R.id.addPatientPhoneId, "555");
        type(form, R.id.addPatientIllnessNameId, "flu");
        type(form, R.id.addPatientIllnessStateId, "mild");
        click(form, R.id.addPatientBtnIt);

        Map<?, ?> saved = (Map<?, ?>) children("Doctor Patient's/drbob").values().iterator().next();
        // The name is saved in lower case: "Dan" becomes "dan". The phone keeps its text as typed.
        assertEquals("dan", saved.get("Patient Name"));
        assertEquals("555", saved.get("Patient Phone"));
        assertEquals("drbob", saved.get("currentUser"));
        assertEquals("Patient Added Successfully", toast());
    }
}
