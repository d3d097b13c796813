/*
 * Shows a user's medical records as a scrolling list, with a description and an image on each row,
 * loaded by Glide from the record's photo URL. Tapping a row shows the record's OCR text, and each
 * row also has a download button and, if the adapter's flag allows it, a delete button. Deleting
 * asks for confirmation, then runs a one-time Firebase Realtime Database query under "User Medical
 * Record's", keyed by the record's user, and removes every child whose photo URL matches.
 * Downloads are handed to the system DownloadManager. The constructor builds the dialogs, database
 * reference and download service once, and every row shares them.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.MyMedicalRecordModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;
import java.util.List;

public class MyMedicalRecordAdapter extends RecyclerView.Adapter<MyMedicalRecordAdapter.MyMedicalRecordViewHolder> {

    /**
     * Used for inflation, Glide and dialogs, and cast to Activity for FancyAlertDialog and KToast,
     * so it must be an Activity or those casts throw ClassCastException.
     */
    private Context mCtx;
    /**
     * Backing list read by onBindViewHolder and getItemCount; setFilter swaps it for a new copy.
     */
    private List<MyMedicalRecordModel> MyMedicalRecordList;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Shown while a deletion query runs; it is set non-cancellable in the constructor, so only the
     * dismiss calls in the query callbacks close it.
     */
    ProgressDialog progressDialog;
    /**
     * Shown around the download enqueue; unlike progressDialog it keeps the default cancellable
     * setting.
     */
    ProgressDialog progressDialog2;

    FirebaseDatabase database;
    DatabaseReference myRef;
    /**
     * One builder for all rows; each row tap overwrites its title and message before calling show.
     */
    AlertDialog.Builder alert;

    /**
     * Compared as text to "true" and "false"; any other value skips both branches, so the delete
     * button stays visible but gets no click listener.
     */
    public String deleteButtonView;

    private StorageReference mStorageRef;
    DownloadManager downloadManager;


    public MyMedicalRecordAdapter(Context mCtx, List<MyMedicalRecordModel> MyMedicalRecordList,String deleteButtonView) {
        this.mCtx = mCtx;
        this.MyMedicalRecordList = MyMedicalRecordList;
        database = FirebaseDatabase.getInstance();
        // The node name must match the stored key exactly, apostrophe included, or every delete
        // query returns no children.
        myRef = database.getReference("User Medical Record's");
        alert = new AlertDialog.Builder(mCtx);
        this.deleteButtonView=deleteButtonView;
        progressDialog = new ProgressDialog(mCtx);
        progressDialog.setMessage("delete medical record please wait .");
        progressDialog.setCancelable(false);
        progressDialog2 = new ProgressDialog(mCtx);
        progressDialog2.setMessage("Downloading please wait ....");

        mStorageRef = FirebaseStorage.getInstance().getReference();
        // Obtained once here and used by every row's download button.
        downloadManager = (DownloadManager)mCtx.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @NonNull
    @Override
    public MyMedicalRecordAdapter.MyMedicalRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null root, the layout's root layout_* attributes are not applied and RecyclerView
        // gives the row default layout params.
        View view = inflater.inflate(R.layout.raw_medical_records, null);
        return new MyMedicalRecordAdapter.MyMedicalRecordViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyMedicalRecordViewHolder holder, int position) {
        // Declared final so the anonymous click and query listeners below can capture this row's
        // model.
        final MyMedicalRecordModel myMedicalRecordModel = MyMedicalRecordList.get(position);
        setAnimation(holder.itemView, position);

        holder.MedicalRecordDescriptionRaw.setText(myMedicalRecordModel.getMedicalRecordDescription());
        Glide.with(mCtx).load(myMedicalRecordModel.getMedicalRecordPhotoUrl()).into(holder.MedicalRecordImageRaw);

        final String currentUser = myMedicalRecordModel.getCurrentUser();

        // Throws NullPointerException if the flag is null; the flag is fixed per adapter, so every
        // row takes the same branch.
        if (deleteButtonView.equals("true")){

            // Set again on each bind, replacing a recycled holder's old listener so the click acts
            // on the model now at this position.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FancyAlertDialog.Builder((Activity) mCtx)
                            .setTitle("Confirmation")
                            .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                            .setMessage("Are you want to delete this medical record from your list ?")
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
                                    // The query runs under the row's user node and matches on the
                                    // photo URL, and addListenerForSingleValueEvent delivers one
                                    // result and detaches; two records with the same URL are both
                                    // removed.
                                    myRef.child(currentUser).orderByChild("medicalRecordPhotoUrl").equalTo(myMedicalRecordModel.getMedicalRecordPhotoUrl()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                            // An empty result still dismisses the progress dialog;
                                            // each removal reports its own outcome.
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                // removeValue is asynchronous, so the toasts arrive
                                                // after the loop and possibly after the progress
                                                // dialog has closed.
                                                appleSnapshot.getRef().removeValue()
                                                        .addOnSuccessListener(aVoid -> KToast.successToast((Activity) mCtx, "Medical Record Removed Successfully", Gravity.BOTTOM, 1000))
                                                        .addOnFailureListener(e -> KToast.errorToast((Activity) mCtx, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000));
                                            }
                                            // Dismissed once all removals have been started, not
                                            // when they finish.
                                            progressDialog.dismiss();


                                        }

                                        // On cancellation the non-cancellable progress dialog is
                                        // dismissed and the error shown.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            progressDialog.dismiss();
                                            KToast.errorToast((Activity) mCtx, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                                        }
                                    });

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // Declining changes nothing in the database or the list; only
                                    // a toast is shown.
                                    KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);
                                }
                            })
                            .build();

                }
            });
        }else if (deleteButtonView.equals("false")){
            // Both disabled and removed from layout, so no space is left where the button was.
            holder.deleteBtn.setEnabled(false);
            holder.deleteBtn.setVisibility(View.GONE);
        }


        // The message is the record's OCR text; a null positive listener means "Ok" only closes
        // the dialog.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.setTitle("Medical Record Text")
                        .setMessage(myMedicalRecordModel.getMedicalRecordOCR())
                        .setPositiveButton("Ok",null)
                        .show();
            }
        });

        holder.downloadMedicalRecordRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               progressDialog2.show();
                // The photo URL is used directly as the download source; DownloadManager.Request
                // accepts only http and https URIs and throws IllegalArgumentException otherwise.
                Uri uri = Uri.parse(myMedicalRecordModel.getMedicalRecordPhotoUrl());
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Keeps the system notification visible while downloading and after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // enqueue returns an id at once and the system service does the transfer, so the
                // dialog around it stays up only for this call.
                Long reference = downloadManager.enqueue(request);
                progressDialog2.dismiss();


            }
        });

    }


    @Override
    public int getItemCount() {
        return MyMedicalRecordList.size();
    }

    /**
     * Caches the row's views once, so binding does not repeat the findViewById lookups.
     */
    class MyMedicalRecordViewHolder extends RecyclerView.ViewHolder {


        TextView MedicalRecordDescriptionRaw;
        ImageView MedicalRecordImageRaw;
        Button deleteBtn;
        LinearLayout linearLayout;
        Button FAB;
        Button downloadMedicalRecordRaw;

        public MyMedicalRecordViewHolder(View itemView) {
            super(itemView);

            MedicalRecordDescriptionRaw = itemView.findViewById(R.id.MedicalRecordDescriptionRawId);
            MedicalRecordImageRaw = itemView.findViewById(R.id.MedicalRecordImageRawId);
            deleteBtn = itemView.findViewById(R.id.deleteMedicalRecordBtnId);
            linearLayout = itemView.findViewById(R.id.linearLayoutRawMedicalRecordId);
            FAB = itemView.findViewById(R.id.createNewMedicalRecordId);
            downloadMedicalRecordRaw = itemView.findViewById(R.id.downloadMedicalRecordRawId);


        }
    }


    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter; lastPosition is not reset, so rows already passed are not animated again.
     */
    public void setFilter(List<MyMedicalRecordModel> OCRTest) {
        MyMedicalRecordList = new ArrayList<>();
        MyMedicalRecordList.addAll(OCRTest);
        notifyDataSetChanged();
    }

    /**
     * Animates a row only the first time a higher position is bound: after positions 0 to 7,
     * lastPosition is 7, so rebinding 5 while scrolling back does nothing and binding 8 animates
     * and sets it to 8.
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
