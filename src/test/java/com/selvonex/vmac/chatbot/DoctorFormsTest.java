/*
 * Exercises the doctor's forms for adding a patient, prescribing a timed dose, checking a patient
 * key and uploading a voice record. Each form is started with the intent extras its caller would
 * pass, then fields are typed and buttons clicked. The tests assert on field errors, toasts,
 * dialogs and what ends up in the database. The helpers prescribe, voice and hold build the shared
 * setup: voice grants the audio permission first, and hold feeds raw touch events to the record
 * button. UnwritableRecorder replaces MediaRecorder in one test so the recording path's failure
 * toasts can be checked.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** The rules of the forms the doctor's cards open (started with the extras their callers give). */
public class DoctorFormsTest extends AppTest {

    @Test
    public void addPatientRefusesEmptyFields() {
        // Only name and phone are filled, so the assertions expect errors on exactly the three
        // empty fields and none on the name.
        addPatient form = start(addPatient.class, "displayName", "drbob");
        type(form, R.id.addPatientNameId, "dan");
        type(form, R.id.addPatientPhoneId, "555");
        click(form, R.id.addPatientBtnIt);
        assertNull(((EditText) form.findViewById(R.id.addPatientNameId)).getError());
        assertEquals("Please Enter Patient Address", ((EditText) form.findViewById(R.id.addPatientAddressId)).getError().toString());
        assertEquals("Please Enter Patient Illness Name", ((EditText) form.findViewById(R.id.addPatientIllnessNameId)).getError().toString());
        assertEquals("Please Enter Patient Illness State", ((EditText) form.findViewById(R.id.addPatientIllnessStateId)).getError().toString());
        // Validation stops before any write, so nothing may appear under "Doctor Patient's".
        assertNull(value("Doctor Patient's"));
    }

    @Test
    public void addPatientReportsARefusedWrite() {
        // Writes under this path are refused, so the form reaches the database and must report its
        // error; the expected toast ends in "Permission denied".
        FirebaseDatabase.denyStandIn("Doctor Patient's");
        addPatient form = start(addPatient.class, "displayName", "drbob");
        // All five fields get "x" so validation passes and the write is actually attempted.
        for (int id : new int[] {R.id.addPatientNameId, R.id.addPatientAddressId, R.id.addPatientPhoneId,
                R.id.addPatientIllnessNameId, R.id.addPatientIllnessStateId}) {
            type(form, id, "x");
        }
        click(form, R.id.addPatientBtnIt);
        // The progress dialog must be dismissed on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Create Fail \nFirebase Database error: Permission denied", toast());
    }

    private static addMedicalRecordWithAlarm prescribe(String hour, String minute) {
        addMedicalRecordWithAlarm form = start(addMedicalRecordWithAlarm.class, "displayName", "ann", "DoctorName", "drbob");
        type(form, R.id.addDescriptionId, "two pills");
        type(form, R.id.addHourId, hour);
        type(form, R.id.addMinuteId, minute);
        // Resetting here makes toast() read the toast from this click, not one left by an earlier
        // prescribe call in the same test.
        ShadowToast.reset();
        click(form, R.id.addMedicalRecordBtnIt);
        return form;
    }

    @Test
    public void prescriptionTimeMustBeWithinTheDay() {
        // Hour 24 and minute 60 are each one past the ranges 0–23 and 0–59; 23:59 is the upper
        // bound that must be accepted and stored as one child under ann.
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
        // A non-numeric minute and an empty hour must be refused the same way as out-of-range
        // numbers.
        prescribe("8", "half");
        assertEquals("Invalid Time", toast());
        prescribe("", "30");
        assertEquals("Invalid Time", toast());
        assertNull(value("Description Record With Alarm"));
    }

    /** KeyTest checks a wrong key; a patient who never saved one is refused too. */
    @Test
    public void keyAuthRefusesAPatientWithoutKey() {
        // No key is typed and none is stored for "cy", so the check must fail without starting a
        // screen.
        keyAuth noKey = start(keyAuth.class, "displayName", "cy");
        click(noKey, R.id.checkKeyBtnId);
        assertEquals("Invalid Key", toast());
        assertNull(shadowOf(noKey).getNextStartedActivity());
    }

    @Test
    public void voiceUploadNeedsARecording() {
        // A description is given but nothing was recorded, so the upload must be refused.
        uploadVoiceRecord voice = start(uploadVoiceRecord.class, "displayName", "ann", "DoctorName", "drbob");
        type(voice, R.id.VoiceUploadDescriptionId, "night cough");
        click(voice, R.id.uploadRecordBtnId);
        assertEquals("Please Voice a record or check Voice Description", toast());
        assertNull(value("User Voice Record's"));
    }

    /** The voice screen with the audio permission granted (the storage one is asked next). */
    private static uploadVoiceRecord voice() {
        uploadVoiceRecord voice = start(uploadVoiceRecord.class, "displayName", "ann", "DoctorName", "drbob");
        // The first request asks for RECORD_AUDIO alone; once it is granted under request code 1,
        // the screen asks again with code 2.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, shadowOf(voice).getLastRequestedPermission().requestedPermissions);
        voice.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, shadowOf(voice).getLastRequestedPermission().requestCode);
        return voice;
    }

    private static void hold(uploadVoiceRecord voice, int... actions) {
        for (int action : actions) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; only the
            // action matters to the record button here, so the rest are zero.
            voice.findViewById(R.id.recordBtnId).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
    }

    @Test
    public void failedUploadIsReported() throws Exception {
        uploadVoiceRecord voice = voice();
        hold(voice, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // The host's recorder writes no file, so there is nothing to upload.
        type(voice, R.id.VoiceUploadDescriptionId, "night cough");
        click(voice, R.id.uploadRecordBtnId);
        // The upload finishes asynchronously, so the test waits for the progress dialog to close
        // before it reads the toast.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the prefix is fixed; the rest of the message is not asserted.
        assertTrue(toast().startsWith("Exception Upload of"));
        assertNull(value("User Voice Record's"));
    }

    /** MediaRecorder as a device's: prepare() fails on a file it can't write, and start() or stop() then throws. */
    @Implements(MediaRecorder.class)
    public static class UnwritableRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void prepare() {
            // The explicit RuntimeException type argument lets a checked IOException leave
            // prepare() without a throws clause; at run time the IOException itself is thrown.
            DoctorFormsTest.<RuntimeException>raise(new IOException("recorded_audio.3gp: Permission denied"));
        }

        @Implementation
        protected void start() {
            throw new IllegalStateException("start called in an invalid state");
        }

        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable t) throws T {
        // Generic casts are erased, so this cast does nothing at run time and the original
        // Throwable is thrown whatever T is.
        throw (T) t;
    }

    @Test
    @Config(shadows = UnwritableRecorder.class)
    public void failedRecordingIsReported() {
        uploadVoiceRecord voice = voice();
        // Pressing reaches prepare(), whose failure must appear as "Exception " followed by its
        // message; releasing then reaches stop() and must report that failure the same way.
        hold(voice, MotionEvent.ACTION_DOWN);
        assertEquals("Exception recorded_audio.3gp: Permission denied", toast());
        hold(voice, MotionEvent.ACTION_UP);
        assertEquals("Exception stop failed.", toast());
    }
}
