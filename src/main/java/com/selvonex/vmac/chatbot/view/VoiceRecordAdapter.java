/*
 * Shows a user's voice records in a RecyclerView, one row per model, each with its description,
 * its doctor and buttons to play, stop or delete it. Every row shares one MediaPlayer and two
 * progress dialogs made in the constructor, plus a reference to the records node in Firebase
 * Realtime Database. Play and delete both begin with a single-value query of the current user's
 * children by voiceUrl. Play then streams the model's URL, and delete removes a matching child.
 * setFilter swaps in a new list and redraws, and rows slide in the first time a higher position is
 * bound.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.VoiceRecordModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoiceRecordAdapter extends RecyclerView.Adapter<VoiceRecordAdapter.VoiceRecordViewHolder> {

    /**
     * Must be an Activity, because every toast and the confirmation dialog cast it to one, and any
     * other Context would throw ClassCastException when a button is pressed.
     */
    private Context mCtx;
    private List<VoiceRecordModel> VoiceRecordList;
    FirebaseDatabase database;
    DatabaseReference myRef;
    MediaPlayer mediaPlayer;
    ProgressDialog progressDialog, progressDialog2;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public VoiceRecordAdapter(Context mCtx, List<VoiceRecordModel> medicalRecordList) {
        this.mCtx = mCtx;
        this.VoiceRecordList = medicalRecordList;
        database = FirebaseDatabase.getInstance();
        // Root node holding each user's records, keyed below it by the model's currentUser value.
        myRef = database.getReference("User Voice Record's");
        // A single player serves all rows, so playing one row's clip stops and replaces whatever
        // another row was playing.
        mediaPlayer = new MediaPlayer();

        // Left cancelable by default, unlike progressDialog2, so the user can dismiss the loading
        // wait.
        progressDialog = new ProgressDialog(mCtx);
        progressDialog.setMessage("Loading audio please wait ...");

        progressDialog2 = new ProgressDialog(mCtx);
        progressDialog2.setMessage("delete audio please wait ...");
        progressDialog2.setCancelable(false);
    }


    @NonNull
    @Override
    public VoiceRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null parent, the layout params declared on the row's root view are not applied.
        View view = inflater.inflate(R.layout.raw_voice_records, null);
        VoiceRecordViewHolder voiceRecordViewHolder = new VoiceRecordViewHolder(view);

        return voiceRecordViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceRecordViewHolder voiceRecordViewHolder, int i) {
        // Final so the click lambdas capture the model bound at this moment for this position.
        final VoiceRecordModel myVoiceRecordList = VoiceRecordList.get(i);
        setAnimation(voiceRecordViewHolder.itemView, i);

        final String currentUser = myVoiceRecordList.getCurrentUser();

        voiceRecordViewHolder.voiceDescription.setText(myVoiceRecordList.getVoiceDescription());
        voiceRecordViewHolder.voiceDoctor.setText(myVoiceRecordList.getVoiceDoctor());

        // Playback starts inside the query callback, so audio begins only after the database
        // answers; the stream source is the model's own URL.
        voiceRecordViewHolder.playAudioBtn.setOnClickListener(v -> {
            progressDialog.show();
            myRef.child(currentUser).orderByChild("voiceUrl").equalTo(myVoiceRecordList.getVoiceUrl()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        mediaPlayer.stop();
                        // reset() returns the player to its idle state, the only state in which
                        // setDataSource is accepted, so a second play on any row works after an
                        // earlier clip.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(myVoiceRecordList.getVoiceUrl());
                        // prepareAsync() buffers the remote audio off the main thread, with the
                        // dialog up; the clip starts, or the error shows, once that is done.
                        mediaPlayer.setOnPreparedListener(mp -> {
                            mp.start();
                            progressDialog.dismiss();
                        });
                        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                            // what and extra are MediaPlayer's error codes, shown raw in the
                            // toast.
                            KToast.errorToast((Activity) mCtx, "Exception \nMediaPlayer error " + what + ", " + extra, Gravity.BOTTOM, 1000);
                            progressDialog.dismiss();
                            // Returning true marks the error as handled, so no completion callback
                            // follows.
                            return true;
                        });
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        KToast.errorToast((Activity) mCtx, "Exception \n" + e.getMessage(), Gravity.BOTTOM, 1000);
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    KToast.errorToast((Activity) mCtx, "Exception \n" + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                    progressDialog.dismiss();
                }
            });

        });


        voiceRecordViewHolder.deleteBtn.setOnClickListener(v -> {

            new FancyAlertDialog.Builder((Activity) mCtx).setTitle("Confirmation")
                    .setBackgroundColor(Color.parseColor("#0F7ADF")).setMessage("Are you want to delete this voice record from your list ?")
                    .setNegativeBtnText("No Thank's").setPositiveBtnBackground(Color.parseColor("#0F7ADF"))
                    .setPositiveBtnText("Yes I Want").setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                    .setAnimation(Animation.POP).isCancellable(true)
                    .setIcon(R.mipmap.ic_face, Icon.Visible)
                    .OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            progressDialog2.show();
                            // Every child under this user whose voiceUrl equals this record's URL
                            // is matched (records with the same description share it), so only
                            // the first one from this row's doctor is deleted.
                            myRef.child(currentUser).orderByChild("voiceUrl").equalTo(myVoiceRecordList.getVoiceUrl()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                        // Objects.equals lets a child with no DoctorName match
                                        // only a row whose doctor is also null.
                                        if (Objects.equals(ds.child("DoctorName").getValue(String.class), myVoiceRecordList.getVoiceDoctor())) {
                                            // The toast waits for the server's answer.
                                            ds.getRef().removeValue()
                                                    .addOnSuccessListener(aVoid -> KToast.successToast((Activity) mCtx, "Medical Record Removed Successfully", Gravity.BOTTOM, 1000))
                                                    .addOnFailureListener(e -> KToast.errorToast((Activity) mCtx, "Exception \n" + e.getMessage(), Gravity.BOTTOM, 1000));
                                            break;
                                        }
                                    }
                                    // Dismissed as soon as the removal is sent, not when it
                                    // finishes; if no child matches, nothing is removed and no
                                    // toast appears.
                                    progressDialog2.dismiss();
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    KToast.errorToast((Activity) mCtx, "Exception \n" + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                                    progressDialog2.dismiss();
                                }
                            });
                        }
                    }).OnNegativeClicked(new FancyAlertDialogListener() {
                @Override
                public void OnClick() {
                    // Declining only shows a toast; the record and list are untouched.
                    KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);
                }
            }).build();
        });

        voiceRecordViewHolder.stopAudioBtn.setOnClickListener(v -> {
            // Leaves the shared player stopped; the next play resets it before loading a new
            // source.
            mediaPlayer.stop();
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which after setFilter is the filtered copy.
        return VoiceRecordList.size();
    }

    /**
     * Looks up each row's views once so that binding only sets text and listeners.
     */
    class VoiceRecordViewHolder extends RecyclerView.ViewHolder {

        TextView voiceDescription, voiceDoctor;
        RelativeLayout relativeLayout;
        Button deleteBtn, playAudioBtn, stopAudioBtn;

        public VoiceRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            voiceDescription = itemView.findViewById(R.id.voiceDescriptionRawId);
            voiceDoctor = itemView.findViewById(R.id.voiceDoctorRawId);
            relativeLayout = itemView.findViewById(R.id.RelativeId);
            deleteBtn = itemView.findViewById(R.id.deleteBtnId);
            playAudioBtn = itemView.findViewById(R.id.playAudioBtnId);
            stopAudioBtn = itemView.findViewById(R.id.stopAudioBtnId);
        }
    }

    public void setFilter(List<VoiceRecordModel> listItems) {
        // A fresh ArrayList means later changes to the caller's list do not alter what the adapter
        // shows. lastPosition is not reset, so rows at positions already animated do not slide in
        // again.
        VoiceRecordList = new ArrayList<>();
        VoiceRecordList.addAll(listItems);
        notifyDataSetChanged();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            android.view.animation.Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            // lastPosition only grows, so scrolling back shows no animation: binding 0, 1, 2
            // animates each, but rebinding 1 afterwards does not.
            lastPosition = position;
        }
    }
}
