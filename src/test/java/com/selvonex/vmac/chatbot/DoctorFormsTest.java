package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of the forms the doctor's cards open (started with the extras their callers give). */
public class DoctorFormsTest extends AppTest {

    @Test
    public void addPatientRefusesEmptyFields() {
        addPatient form = start(addPatient.class, "displayName", "drbob");
        type(form, R.id.addPatientNameId, "dan");
        type(form, R.id.addPatientPhoneId, "555");
        click(form, R.id.addPatientBtnIt);
        assertNull(((EditText) form.findViewById(R.id.addPatientNameId)).getError());
        assertEquals("Please Enter Patient Address", ((EditText) form.findViewById(R.id.addPatientAddressId)).getError().toString());
        assertEquals("Please Enter Patient Illness Name", ((EditText) form.findViewById(R.id.addPatientIllnessNameId)).getError().toString());
        assertEquals("Please Enter Patient Illness State", ((EditText) form.findViewById(R.id.addPatientIllnessStateId)).getError().toString());
        assertNull(value("Doctor Patient's"));
    }

    @Test
    public void addPatientReportsARefusedWrite() {
        FirebaseDatabase.denyStandIn("Doctor Patient's");
        addPatient form = start(addPatient.class, "displayName", "drbob");
        for (int id : new int[] {R.id.addPatientNameId, R.id.addPatientAddressId, R.id.addPatientPhoneId,
                R.id.addPatientIllnessNameId, R.id.addPatientIllnessStateId}) {
            type(form, id, "x");
        }
        click(form, R.id.addPatientBtnIt);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Create Fail \nFirebase Database error: Permission denied", toast());
    }

    private static addMedicalRecordWithAlarm prescribe(String hour, String minute) {
        addMedicalRecordWithAlarm form = start(addMedicalRecordWithAlarm.class, "displayName", "ann", "DoctorName", "drbob");
        type(form, R.id.addDescriptionId, "two pills");
        type(form, R.id.addHourId, hour);
        type(form, R.id.addMinuteId, minute);
        ShadowToast.reset();
        click(form, R.id.addMedicalRecordBtnIt);
        return form;
    }

    @Test
    public void prescriptionTimeMustBeWithinTheDay() {
        prescribe("24", "00");
        assertEquals("Invalid Time", toast());
        prescribe("23", "60");
        assertEquals("Invalid Time", toast());
        assertNull(value("Description Record With Alarm"));
        prescribe("23", "59");
        assertEquals(1, children("Description Record With Alarm/ann").size());
    }

    @Test
    public void prescriptionTimeMustBeNumbers() {
        prescribe("8", "half");
        assertEquals("Invalid Time", toast());
        prescribe("", "30");
        assertEquals("Invalid Time", toast());
        assertNull(value("Description Record With Alarm"));
    }

    /** KeyTest checks a wrong key; a patient who never saved one is refused too. */
    @Test
    public void keyAuthRefusesAPatientWithoutKey() {
        keyAuth noKey = start(keyAuth.class, "displayName", "cy");
        click(noKey, R.id.checkKeyBtnId);
        assertEquals("Invalid Key", toast());
        assertNull(shadowOf(noKey).getNextStartedActivity());
    }

    @Test
    public void voiceUploadNeedsARecording() {
        uploadVoiceRecord voice = start(uploadVoiceRecord.class, "displayName", "ann", "DoctorName", "drbob");
        type(voice, R.id.VoiceUploadDescriptionId, "night cough");
        click(voice, R.id.uploadRecordBtnId);
        assertEquals("Please Voice a record or check Voice Description", toast());
        assertNull(value("User Voice Record's"));
    }
}
