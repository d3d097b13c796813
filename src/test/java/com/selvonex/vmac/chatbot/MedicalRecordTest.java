/*
 * Drives the medical-record screens end to end through the shared AppTest helpers. A patient opens
 * the add form from the main screen, answers the system picker with a picture, waits for the
 * recognised text and uploads it, and the stored record under the patient's path is then read
 * back. The list screen is checked against records written straight into the database by
 * twoRecords: row counts before and after a search, the detail dialog, the download request and
 * the delete button, whose visibility follows the deleteButtonView extra. Steps that finish
 * asynchronously are polled with waitUntil.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.selvonex.vmac.chatbot.model.MyMedicalRecordModel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** addMedicalRecord reads the picked picture's text and uploads it; myMedicalRecord. */
public class MedicalRecordTest extends AppTest {

    /**
     * Photo link of the first seeded record. The second record appends "2" so the two rows carry
     * different links, and the download test compares its request against this exact value.
     */
    private static final String URL = "http://127.0.0.1:8089/storage/Medical%20Records/ann/1";

    /** A blood test and an x-ray of "ann" in the store. */
    private static void twoRecords() {
        // Both records are pushed under the same user path, so the list shows them in push order.
        // The blood test stays row 0 until a search or delete changes that.
        FirebaseDatabase.getInstance().getReference("User Medical Record's/ann").push()
                .setValue(new MyMedicalRecordModel("ann", "Blood test", URL, "HB 14"));
        FirebaseDatabase.getInstance().getReference("User Medical Record's/ann").push()
                .setValue(new MyMedicalRecordModel("ann", "X-ray", URL + "2", "Chest clear"));
    }

    @Test
    public void pickedPictureIsReadAndUploaded() throws Exception {
        Main2Activity main = patient();
        click(main, R.id.addMedicalRecordId);
        final addMedicalRecord form = next(main, addMedicalRecord.class);
        click(form, R.id.uploadMedicalRecordImageId);
        // The upload button must have started a picker for a result. Its request intent is kept so
        // that the answer below is delivered to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picture picker's answer: a PNG with the printed word ASPIRIN.
        File picture = new File(form.getCacheDir(), "aspirin.png");
        // The bundled PNG is copied into the form's cache directory because the picker's answer
        // has to be a file URI the activity can open.
        try (InputStream in = MedicalRecordTest.class.getResourceAsStream("/aspirin.png")) {
            Files.copy(in, picture.toPath());
        }
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Text recognition finishes off the main thread, so the test polls until the OCR field
        // shows the word instead of asserting at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(form, R.id.textDetectedOCRId).equals("ASPIRIN");
            }
        });
        type(form, R.id.MedicalRecordUploadDescriptionId, "Pain pills");
        click(form, R.id.uploadDescriptionBtnId);
        // Saving also completes asynchronously. The success toast is the signal that record and
        // photo are written before they are read back.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Medical Record Added Successfully".equals(toast());
            }
        });
        // Only one record exists under this path, so its first child is the one just saved.
        Map<?, ?> record = (Map<?, ?>) children("User Medical Record's/ann").values().iterator().next();
        assertEquals("Pain pills", record.get("medicalRecordDescription"));
        assertEquals("ASPIRIN", record.get("medicalRecordOCR"));
        // Opening the stored photo link and comparing bytes proves that the uploaded file is the
        // picked picture, not merely that some link was stored.
        try (InputStream in = new URL((String) record.get("medicalRecordPhotoUrl")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void uploadWithoutPictureWarns() {
        addMedicalRecord form = start(addMedicalRecord.class, "displayName", "ann");
        type(form, R.id.MedicalRecordUploadDescriptionId, "Pain pills");
        click(form, R.id.uploadDescriptionBtnId);
        assertEquals("Please choose an image and write a description", toast());
        // The whole records root stays empty, so the warning stops the upload before any write.
        assertTrue(children("User Medical Record's").isEmpty());
    }

    @Test
    public void recordsAreListedSearchedReadAndDownloaded() {
        twoRecords();
        myMedicalRecord list = fromPatientDrawer(R.id.myMedicalRecordsNavId, myMedicalRecord.class);
        assertEquals(2, rows(list));
        ((SearchView) ((Toolbar) list.findViewById(R.id.toolbarLiveList)).getMenu().findItem(R.id.searchId)
                .getActionView()).setQuery("Blood", false);
        // Typing "Blood" into the toolbar search left only the blood test out of the two rows.
        assertEquals(1, rows(list));
        View row = row(list, 0);
        assertEquals("Blood test", text(row, R.id.MedicalRecordDescriptionRawId));
        row.findViewById(R.id.linearLayoutRawMedicalRecordId).performClick();
        // Tapping the row shows that record's recognised text in a dialog, here "HB 14".
        assertEquals("HB 14", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        row.findViewById(R.id.downloadMedicalRecordRawId).performClick();
        DownloadManager downloads = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download button queues a DownloadManager request for the row's own photo link;
        // request 0 is the first and only one queued.
        assertEquals(Uri.parse(URL), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void deleteOnlyWhenAllowed() {
        twoRecords();
        // With deleteButtonView "false" the delete button is hidden outright. A second screen
        // started with "true" is used for the actual deletes.
        myMedicalRecord readOnly = start(myMedicalRecord.class, "displayName", "ann", "deleteButtonView", "false");
        assertEquals(View.GONE, row(readOnly, 0).findViewById(R.id.deleteMedicalRecordBtnId).getVisibility());
        myMedicalRecord list = start(myMedicalRecord.class, "displayName", "ann", "deleteButtonView", "true");
        row(list, 0).findViewById(R.id.deleteMedicalRecordBtnId).performClick();
        press("Yes I Want");
        assertEquals("Medical Record Removed Successfully", toast());
        // The blood test was row 0, so one record remains both in the store and in the list: the
        // x-ray.
        assertEquals(1, children("User Medical Record's/ann").size());
        assertEquals(1, rows(list));
        assertEquals("X-ray", text(row(list, 0), R.id.MedicalRecordDescriptionRawId));

        // From here on, writes under this user's records are refused with "Permission denied".
        FirebaseDatabase.denyStandIn("User Medical Record's/ann");
        row(list, 0).findViewById(R.id.deleteMedicalRecordBtnId).performClick();
        press("Yes I Want");
        assertEquals("Exception Permission denied", toast());
        // A refused delete closes the confirm dialog, reports the error by toast and leaves the
        // remaining row in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rows(list));
    }
}
