/*
 * Records a voice clip while a button is held, uploads the file to Firebase Storage under a name
 * the user types, then stores a database entry that links the clip's download URL to a user and a
 * doctor taken from the launching intent. Every recording goes to the same path on external
 * storage. Permission answers enable the record button; the touch listener drives startRecording()
 * and stopRecording(), and the status text it sets is what onClick() checks before uploading.
 * Upload, URL lookup and database write are chained, each starting only when the previous one
 * succeeds.
 */
package com.selvonex.vmac.chatbot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.melsavo.ktoastlib.KToast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class uploadVoiceRecord extends AppCompatActivity {
    @BindView(R.id.recordTxtViewId)
    TextView recordTxtView;
    @BindView(R.id.VoiceUploadDescriptionId)
    EditText VoiceUploadDescription;
    private Button mRecordBtn;
    private MediaRecorder recorder;
    /**
     * Full path of the single recording file; set once in onCreate() and shared by the recorder,
     * the cleanup in stopRecording() and the upload.
     */
    private String fileName = null;
    private ProgressDialog progressDialog;
    private StorageReference mStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_voice_record);
        ButterKnife.bind(this);
        // The path is the shared external storage root followed by "/recorded_audio.3gp", not a
        // folder private to the app.
        fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        fileName += "/recorded_audio.3gp";
        mStorage = FirebaseStorage.getInstance().getReference();
        progressDialog = new ProgressDialog(this);
        mRecordBtn = (Button) findViewById(R.id.recordBtnId);
        // A press starts recording and a release or cancel stops it, so a clip lasts as long as
        // the finger is down; the status text set here is what onClick() later tests.
        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                    recordTxtView.setText("Recordeing Start .....");
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                    recordTxtView.setText("Recordeing Stop .....");
                }
                // Returning false leaves the event unconsumed, so the button still gets its normal
                // pressed and click handling.
                return false;
            }
        });
        // One request at a time: the storage permission is asked for once the audio one is answered.
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.RECORD_AUDIO }, 1);
        // The button stays disabled until onRequestPermissionsResult() sees a grant, so no
        // recording can begin before the first answer.
        mRecordBtn.setEnabled(false);
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
    private void startRecording() {
        // A new recorder is built for each press, and the setters follow the order MediaRecorder
        // requires: source, then output format, then file and encoder, then prepare() and start().
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(fileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch(IOException e) {
            // Not started: stopRecording() then finds nothing recorded and releases it.
            KToast.errorToast(this,"Exception "+e.getMessage(),Gravity.BOTTOM, 1000);
            return;
        }
        recorder.start();
    }
    /**
     * Releasing and clearing the recorder means each press builds a new one in startRecording().
     * stop() throws when nothing was recorded (a brief tap, or a recorder that never started); the
     * output file is then not a valid recording and is deleted.
     */
    private void stopRecording() {
        try {
            recorder.stop();
        } catch(RuntimeException e) {
            new File(fileName).delete();
            KToast.errorToast(this,"Exception "+e.getMessage(),Gravity.BOTTOM, 1000);
        }
        recorder.release();
        recorder = null;
    }
    @OnClick(R.id.uploadRecordBtnId)
    public void onClick(View v) {
        // Upload needs the status text to be exactly the stop message, which the touch listener
        // sets when a press ends and which a finished upload resets, plus a non-empty description.
        if(recordTxtView.getText().toString().equals("Recordeing Stop .....")&&VoiceUploadDescription.getText().toString().length()!=0) {
            progressDialog.setMessage("Uploading Audio please wait ...");
            progressDialog.show();
            // The typed description becomes the object's name under the "Audio" folder in Storage.
            StorageReference filepath = mStorage.child("Audio").child(VoiceUploadDescription.getText().toString());
            filepath.putFile(Uri.fromFile(new File(fileName)))
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The download URL is fetched only after the upload succeeds; the
                            // status text is reset before uploadToPatient(), so another upload
                            // needs a new recording.
                            filepath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    progressDialog.dismiss();
                                    recordTxtView.setText("TAB AND HOLD BUTTON TO RECORD");
                                    uploadToPatient(uri);
                                }
                            }).addOnFailureListener(e -> {
                                progressDialog.dismiss();
                                KToast.errorToast(uploadVoiceRecord.this,"Exception "+e.getMessage(),Gravity.BOTTOM, 1000);
                            });
                        }
                    }).addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        KToast.errorToast(uploadVoiceRecord.this,"Exception "+e.getMessage(),Gravity.BOTTOM, 1000);
                    }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Multiplying by 100 before the long division keeps the percentage whole; for
                    // example 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "Uploaded 25%".
                    double progress = taskSnapshot.getBytesTransferred() * 100L / taskSnapshot.getTotalByteCount();
                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                }
            });
        }
        else
        {
            KToast.warningToast(this,"Please Voice a record or check Voice Description",Gravity.BOTTOM, 1000);
        }
    }
    /**
     * Writes one entry per upload under "User Voice Record's" then displayName; push() gives each
     * entry a new unique key, so earlier ones are kept. displayName and DoctorName come from the
     * intent that opened this screen.
     */
    private void uploadToPatient(Uri downloadUrl) {
        try {
            Map<String, Object> UploadInformation = new HashMap<>();
            UploadInformation.put("currentUser", getIntent().getStringExtra("displayName"));
            UploadInformation.put("voiceDescription",VoiceUploadDescription.getText().toString());
            UploadInformation.put("voiceUrl", downloadUrl.toString());
            UploadInformation.put("DoctorName", getIntent().getStringExtra("DoctorName"));
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("User Voice Record's")
                    .child(getIntent().getStringExtra("displayName"))
                    .push()
                    .setValue(UploadInformation)
                    .addOnSuccessListener(aVoid -> KToast.successToast(uploadVoiceRecord.this,"Voice Record Added Successfully",Gravity.BOTTOM, 1000))
                    .addOnFailureListener(e -> KToast.errorToast(uploadVoiceRecord.this,"Exception "+e.getMessage(),Gravity.BOTTOM, 1000));
        }
        catch(Exception e)
        {
            // Catches exceptions thrown while building or starting the write; failures of the
            // write itself arrive through the failure listener above.
            KToast.errorToast(uploadVoiceRecord.this,"Exception "+e.getMessage(),Gravity.BOTTOM, 1000);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request 1 is the audio permission from onCreate(), and request 2 is the storage one it
        // chains; a grant of either enables the record button.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mRecordBtn.setEnabled(true);
                } else {
                    KToast.errorToast(this,"Permission denied",Gravity.BOTTOM, 1000);
                }
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                return;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mRecordBtn.setEnabled(true);
                } else {
                    KToast.errorToast(this,"Permission denied",Gravity.BOTTOM, 1000);
                }
                return;
            }
        }
    }
}
