/*
 * Lists a doctor's patients, showing name, address, phone and illness on each row, each with a
 * delete button. Delete first asks for confirmation, then shows a blocking progress dialog and
 * queries once under "Doctor Patient's" for the row's user. The matching child is removed, and
 * both query callbacks close the dialog. The Context must be an Activity, because dialogs and
 * toasts cast it.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.MyPatientModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;
import java.util.List;

public class MyPatientAdapter extends RecyclerView.Adapter<MyPatientAdapter.MyPatientViewHolder>{

    private Context mCtx;
    /**
     * Backing list for binding and counts; setFilter replaces it with a copy.
     */
    private List<MyPatientModel> MyPatientList;
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;
    FirebaseDatabase database;
    DatabaseReference myRef;
    /**
     * Non-cancellable, so it stays up until onDataChange or onCancelled dismisses it.
     */
    ProgressDialog progressDialog;

    public MyPatientAdapter(Context mCtx, List<MyPatientModel> myPatientList) {
        this.mCtx = mCtx;
        this.MyPatientList = myPatientList;
        database = FirebaseDatabase.getInstance();
        // Must match the stored node name exactly, apostrophe included.
        myRef = database.getReference("Doctor Patient's");
        progressDialog = new ProgressDialog(mCtx);
        progressDialog.setMessage("delete patient please wait .");
        progressDialog.setCancelable(false);
    }

    @NonNull
    @Override
    public MyPatientAdapter.MyPatientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A null root drops the layout's root layout_* attributes, leaving default params.
        View view = inflater.inflate(R.layout.raw_patients,null);
        return new MyPatientAdapter.MyPatientViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyPatientViewHolder holder, int position) {

        // Final so the dialog and query listeners can capture this row's patient.
        final MyPatientModel myPatientList = MyPatientList.get(position);
        setAnimation(holder.itemView, position);

        holder.patientName.setText(myPatientList.getPatientName());
        holder.patientAddress.setText(myPatientList.getPatientAddress());
        holder.patientPhone.setText(myPatientList.getPatientPhone());
        holder.patientIllnessName.setText(myPatientList.getPatientIllnessName());

        final String currentUser = myPatientList.getCurrentUser();

        // Replaced on every bind so a recycled holder deletes the patient now at its position.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new FancyAlertDialog.Builder((Activity) mCtx)
                        .setTitle("Confirmation")
                        .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setMessage("Are you want to delete this patient from your list ?")
                        .setNegativeBtnText("No Thank's")
                        .setPositiveBtnBackground(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Yes I Want")
                        .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.mipmap.ic_face, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                // Shown before the query starts; both callbacks below dismiss it.
                                progressDialog.show();
                                // Patients are matched on the "Patient Phone" child, then on the
                                // row's other fields, since family members may share a phone. Only
                                // the first match is deleted, and the list does not change until
                                // the data source refreshes.
                                myRef.child(currentUser).orderByChild("Patient Phone").equalTo(myPatientList.getPatientPhone()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        // The removal reports its own outcome.
                                        for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                            // TextUtils.equals counts two nulls as equal, and
                                            // getValue returns null for an absent child, so a
                                            // stored row missing "Patient Address" matches a model
                                            // whose address is null.
                                            if (TextUtils.equals(appleSnapshot.child("Patient Name").getValue(String.class), myPatientList.getPatientName())
                                                    && TextUtils.equals(appleSnapshot.child("Patient Address").getValue(String.class), myPatientList.getPatientAddress())
                                                    && TextUtils.equals(appleSnapshot.child("Patient Illness Name").getValue(String.class), myPatientList.getPatientIllnessName())) {
                                                // The removal is asynchronous; its toast appears
                                                // after the loop has ended.
                                                appleSnapshot.getRef().removeValue()
                                                        .addOnSuccessListener(aVoid -> KToast.successToast((Activity) mCtx, "Patient Removed Successfully", Gravity.BOTTOM, 1000))
                                                        .addOnFailureListener(e -> KToast.errorToast((Activity) mCtx, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000));
                                                // Stops the loop, so a second identical child under
                                                // the same phone stays in the database.
                                                break;
                                            }
                                        }
                                        // Runs whether or not a child matched; with no match there
                                        // is no toast, only the dialog closing.
                                        progressDialog.dismiss();


                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        progressDialog.dismiss();
                                        // Shows the database error text after the dialog closes.
                                        KToast.errorToast((Activity) mCtx, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                                    }
                                });

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Declining leaves database and list untouched.
                                KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);
                            }
                        })
                        .build();

            }
        });
    }

    @Override
    public int getItemCount() {
        return MyPatientList.size();
    }

    /**
     * Caches the four text views and the delete button found once per row view.
     */
    class MyPatientViewHolder extends RecyclerView.ViewHolder {

        TextView patientName,patientAddress,patientPhone,patientIllnessName;
        Button deleteBtn;

        public MyPatientViewHolder(View itemView) {
            super(itemView);

            patientName = itemView.findViewById(R.id.patientNameRawId);
            patientAddress = itemView.findViewById(R.id.patientAddressRawId);
            patientPhone = itemView.findViewById(R.id.patientPhoneRawId);
            patientIllnessName = itemView.findViewById(R.id.patientIllnessNameRawId);
            deleteBtn = itemView.findViewById(R.id.deleteBtnId);

        }
    }


    /**
     * Copies the given list, detaching the adapter from the caller's list, and redraws every row;
     * lastPosition is kept, so earlier positions are not animated again.
     */
    public void setFilter(List<MyPatientModel> OCRTest) {
        MyPatientList = new ArrayList<>();
        MyPatientList.addAll(OCRTest);
        notifyDataSetChanged();
    }

    /**
     * Animates only positions above lastPosition: after rows 0 to 4, lastPosition is 4, so row 3
     * rebinds silently and row 5 slides in.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            android.view.animation.Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;

        }
    }
}
