/*
 * Lets a user pick an image of a medical record, reads its text with the on-device ML Kit text
 * recognizer, and uploads it. A tap on the image starts a content chooser; onActivityResult keeps
 * the image Uri, previews the bitmap, resets detectedText and starts recognition, whose listener
 * later fills detectedText and the label. The upload button checks that an image and a description
 * exist, stores the file in Firebase Storage under "Medical Records/<displayName>/<current
 * millis>", asks for its download URL, then pushes a MyMedicalRecordModel under "User Medical
 * Record's/<displayName>" in the Realtime Database. imageUri and detectedText carry the state from
 * the pick to the upload.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.melsavo.ktoastlib.KToast;
import com.selvonex.vmac.chatbot.model.MyMedicalRecordModel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adds an image medical record for "displayName": the picked picture's text is read by the text
 * recognizer, the picture is uploaded to Storage, then the record (description, picture URL, text)
 * is pushed under "User Medical Record's/<displayName>".
 */
public class addMedicalRecord extends AppCompatActivity {
    /**
     * Request code that ties the chooser's result back to this screen in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @BindView(R.id.uploadMedicalRecordImageId)
    CircleImageView uploadMedicalRecordImage;
    @BindView(R.id.MedicalRecordUploadDescriptionId)
    EditText MedicalRecordUploadDescription;
    @BindView(R.id.textDetectedOCRId)
    TextView textDetectedOCR;

    ProgressDialog progressDialog;
    /**
     * Null until an image is picked; upload refuses to run while it is null.
     */
    Uri imageUri;
    /**
     * Text recognized from the current image; empty until recognition succeeds, and upload sends
     * whatever it holds at the moment of the tap.
     */
    String detectedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medical_record);
        setTitle("Add Medical Record");
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close the dialog while the upload runs; the upload
        // listeners dismiss it.
        progressDialog.setCancelable(false);
    }

    @OnClick(R.id.uploadMedicalRecordImageId)
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            // Throws when no installed app handles ACTION_GET_CONTENT for images, caught below.
            startActivityForResult(intent, PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            KToast.errorToast(this, "No app to pick an image", Gravity.BOTTOM, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, a cancelled chooser or a result with no Uri leave the
        // previous image and text as they were.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        // try-with-resources closes the stream after decoding; a failure here only skips the
        // preview, and recognition still runs on the same Uri.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            uploadMedicalRecordImage.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            KToast.errorToast(this, "Cannot open the image", Gravity.BOTTOM, 1000);
        }
        // Cleared before recognition starts, so the text of an earlier image is dropped when a new
        // one is picked.
        detectedText = "";
        textDetectedOCR.setText("Detecting text ...");
        try {
            FirebaseVisionImage image = FirebaseVisionImage.fromFilePath(this, imageUri);
            // processImage runs asynchronously; the listeners below fire later on the main thread
            // and are the only place detectedText receives recognized text.
            FirebaseVision.getInstance().getOnDeviceTextRecognizer().processImage(image)
                    .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                        @Override
                        public void onSuccess(FirebaseVisionText firebaseVisionText) {
                            detectedText = firebaseVisionText.getText();
                            // An image without text leaves detectedText empty but shows a message
                            // instead of a blank label.
                            textDetectedOCR.setText(detectedText.length() == 0 ? "No text found" : detectedText);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            textDetectedOCR.setText("Text detection failed");
                        }
                    });
        } catch (IOException e) {
            textDetectedOCR.setText("Text detection failed");
        }
    }

    @OnClick(R.id.uploadDescriptionBtnId)
    public void upload(View view) {
        final String description = MedicalRecordUploadDescription.getText().toString();
        // A description of only whitespace counts as empty; the description itself is stored
        // untrimmed.
        if (imageUri == null || description.trim().length() == 0) {
            KToast.warningToast(this, "Please choose an image and write a description", Gravity.BOTTOM, 1000);
            return;
        }
        // Names both the Storage folder and the database node, so the caller must pass the
        // displayName extra.
        final String displayName = getIntent().getStringExtra("displayName");
        progressDialog.setMessage("Uploading Medical Record please wait ...");
        progressDialog.show();
        // The current time in milliseconds as file name gives each upload of the same user its own
        // object, e.g. Medical Records/<name>/<millis>.
        final StorageReference filepath = FirebaseStorage.getInstance().getReference()
                .child("Medical Records").child(displayName).child(String.valueOf(System.currentTimeMillis()));
        filepath.putFile(imageUri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The download URL can only be requested once the upload has finished,
                        // hence the nested task.
                        filepath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                // push() creates a new child with a generated, time-ordered key,
                                // so records of one user are added rather than overwritten.
                                FirebaseDatabase.getInstance().getReference()
                                        .child("User Medical Record's").child(displayName).push()
                                        .setValue(new MyMedicalRecordModel(displayName, description, uri.toString(), detectedText));
                                progressDialog.dismiss();
                                KToast.successToast(addMedicalRecord.this, "Medical Record Added Successfully", Gravity.BOTTOM, 1000);
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        // Reached when the file upload fails; the error message is appended on a
                        // second line.
                        KToast.errorToast(addMedicalRecord.this, "Upload Fail \n" + e.getMessage(), Gravity.BOTTOM, 1000);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
