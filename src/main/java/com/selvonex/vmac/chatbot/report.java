/*
 * Lets a user send a free-text report. The send button checks that the box is not empty. It then
 * pushes the text, together with the "displayName" and "email" intent extras, as a new child of
 * "Reports" and shows a toast with the result.
 */
package com.selvonex.vmac.chatbot;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class report extends AppCompatActivity {

    @BindView(R.id.reportTxtId)
    EditText reportTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
    }

    /**
     * Bound to the send button through report_ViewBinding.
     */
    @OnClick(R.id.sendReportBtnId)
    public void onClick(View view) {
        try{
            // An empty box shows a field error and sends nothing. Whitespace has a non-zero
            // length, so "  " is sent.
            if(reportTxt.getText().toString().length()==0){
                reportTxt.setError("Please enter report data");
            }else{
                Map<String,String> stringStringMap=new HashMap<>();
                stringStringMap.put("reportDescription",reportTxt.getText().toString());
                stringStringMap.put("displayName",getIntent().getStringExtra("displayName"));
                stringStringMap.put("email",getIntent().getStringExtra("email"));
                // push() gives every report its own key, so reports never overwrite one another.
                // The listener fires once the write succeeds or fails.
                FirebaseDatabase.getInstance().getReference().child("Reports").push().setValue(stringStringMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful())
                            KToast.successToast(report.this, "Report Send Successfully", Gravity.BOTTOM, 1000);
                        else
                            KToast.errorToast(report.this, "Send Fail \n" + task.getException().getMessage(), Gravity.BOTTOM, 1000);
                    }
                });
            }
        }catch (Exception e){
            KToast.errorToast(report.this, "Send Fail \n"+e.getMessage(), Gravity.BOTTOM, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity, then applies the slide-left transition.
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
