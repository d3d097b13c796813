/*
 * Shows a user's saved doctors in a RecyclerView, one row per MyDoctorsModel, and lets each row be
 * deleted from the Firebase Realtime Database under the "User Doctor's" node. Binding fills four
 * text fields and connects the row's delete button to a confirmation dialog. On confirmation, a
 * single-value query under the row's user key finds the stored child that matches the row and
 * removes it. The adapter never drops the row from its own list; that list changes only when
 * setFilter swaps in a new one. One progress dialog, shared by all rows, blocks input while the
 * query runs.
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
import com.selvonex.vmac.chatbot.model.MyDoctorsModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorsAdapter extends RecyclerView.Adapter<MyDoctorsAdapter.MyDoctorViewHolder>{

    /**
     * Cast to Activity for every dialog and toast, so a Context that is not an Activity fails with
     * ClassCastException on the first delete click.
     */
    private Context mCtx;
    private List<MyDoctorsModel> MyDoctorsList;
    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastPosition = -1;

    FirebaseDatabase database;
    DatabaseReference myRef;
    /**
     * One dialog per adapter, shared by all rows; because it is not cancelable, only the query
     * callbacks close it.
     */
    ProgressDialog progressDialog;

    public MyDoctorsAdapter(Context mCtx, List<MyDoctorsModel> MyDoctorsList) {
        this.mCtx = mCtx;
        this.MyDoctorsList = MyDoctorsList;

        database = FirebaseDatabase.getInstance();
        // Each user's doctors sit one level below this node, under the key returned by the row
        // model's getCurrentUser().
        myRef = database.getReference("User Doctor's");

        progressDialog = new ProgressDialog(mCtx);
        progressDialog.setMessage("delete doctor please wait .");
        progressDialog.setCancelable(false);


    }

    @NonNull
    @Override
    public MyDoctorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        View view = layoutInflater.inflate(R.layout.raw_doctors,null);
        return new MyDoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDoctorViewHolder myDoctorViewHolder, int i) {
        // The position indexes whichever list is held now, which setFilter may have replaced.
        final MyDoctorsModel myDoctorsModel = MyDoctorsList.get(i);

        setAnimation(myDoctorViewHolder.itemView,i);

        myDoctorViewHolder.doctorName.setText(myDoctorsModel.getDoctorName());
        myDoctorViewHolder.doctorAddress.setText(myDoctorsModel.getDoctorAddress());
        myDoctorViewHolder.doctorPhone.setText(myDoctorsModel.getDoctorPhone());
        myDoctorViewHolder.doctorSpecification.setText(myDoctorsModel.getDoctorSpecification());
        // Captured as final so the nested listeners can still pick the user's child node when the
        // click happens later.
        final String currentUser = myDoctorsModel.getCurrentUser();

        myDoctorViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog shows it; nothing is read or written until the positive
                // button is pressed.
                new FancyAlertDialog.Builder((Activity)mCtx)
                        .setTitle("Confirmation")
                        .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setMessage("Are you want to delete this doctor from your list ?")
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
                                progressDialog.show();
                                // The delete matches on phone number under the user's node, then on
                                // the row's other fields, since doctors of one clinic may share a
                                // phone. Only the first match is removed, and it reports its outcome.
                                myRef.child(currentUser).orderByChild("doctorPhone").equalTo(myDoctorsModel.getDoctorPhone()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // Only children whose doctorPhone equals the row's phone
                                        // arrive here. For example, two stored doctors share a
                                        // phone but have different names, so the name check picks
                                        // the one shown in this row. TextUtils.equals treats two
                                        // nulls as equal, so a field missing in both the store and
                                        // the row still matches.
                                        for (DataSnapshot sp: dataSnapshot.getChildren()){
                                            if (TextUtils.equals(sp.child("doctorName").getValue(String.class), myDoctorsModel.getDoctorName())
                                                    && TextUtils.equals(sp.child("doctorAddress").getValue(String.class), myDoctorsModel.getDoctorAddress())
                                                    && TextUtils.equals(sp.child("doctorSpecification").getValue(String.class), myDoctorsModel.getDoctorSpecification())) {
                                                sp.getRef().removeValue()
                                                        .addOnSuccessListener(aVoid -> KToast.successToast((Activity) mCtx,"Doctor Removed Successfully", Gravity.BOTTOM, 1000))
                                                        .addOnFailureListener(e -> KToast.errorToast((Activity) mCtx, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000));
                                                // The loop stops at the first match, so fully
                                                // identical duplicates leave the others in place.
                                                break;
                                            }
                                        }
                                        // This runs as soon as removeValue has been started, not
                                        // when it completes. If no child matched, the dialog
                                        // closes and no toast appears.
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        // Reached when the query is refused or cancelled; the
                                        // dialog must be closed here as well, or the
                                        // non-cancelable dialog would stay on screen.
                                        progressDialog.dismiss();
                                        KToast.errorToast((Activity) mCtx, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                                    }
                                });

                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Declining only shows a toast; the database is not touched.
                                KToast.successToast((Activity) mCtx,"Operation Canceled", Gravity.BOTTOM, 1000);
                            }
                        })
                        .build();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list held now, so after setFilter it reflects the filtered copy.
        return MyDoctorsList.size();
    }

    /**
     * Looks up the row's five views once per inflated layout, so binding a recycled row needs no
     * further findViewById calls.
     */
    class MyDoctorViewHolder extends RecyclerView.ViewHolder {
        TextView doctorName,doctorAddress,doctorPhone,doctorSpecification;
        Button deleteBtn;
        public MyDoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            doctorName = (TextView) itemView.findViewById(R.id.doctorNameRawId);
            doctorAddress = (TextView) itemView.findViewById(R.id.doctorAddressRawId);
            doctorPhone = (TextView) itemView.findViewById(R.id.doctorPhoneRawId);
            doctorSpecification = (TextView) itemView.findViewById(R.id.doctorSpecificationRawId);
            deleteBtn = (Button) itemView.findViewById(R.id.deleteBtnId);
        }
    }

    /**
     * Copies filterList into a new ArrayList, so later edits to the caller's list are not seen.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setFilter(List<MyDoctorsModel> filterList){
        MyDoctorsList = new ArrayList<>();
        MyDoctorsList.addAll(filterList);
        notifyDataSetChanged();
    }

    /**
     * lastPosition only grows. For example, once rows 0 to 5 have each slid in, lastPosition is 5;
     * scrolling back and rebinding row 3 shows it without animation, while row 6 still animates.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            android.view.animation.Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
