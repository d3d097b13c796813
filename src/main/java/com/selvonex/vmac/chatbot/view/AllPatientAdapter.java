/*
 * Shows a list of patients in a RecyclerView, each row filled from an AllPatientModel with name,
 * e-mail, illness and a photo loaded through Glide. The source string fixed at construction
 * decides what a tap does: KeyAuth opens keyAuth for the patient, chat opens chatDoctor on the
 * doctor side, and voice asks through a dialog whether to add a voice record, an image record or a
 * description. The doctor name given to the constructor travels along in the intents that need it.
 * setFilter swaps in a copy of another list, and rows slide in the first time their position is
 * reached.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bumptech.glide.Glide;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.addMedicalRecord;
import com.selvonex.vmac.chatbot.addMedicalRecordWithAlarm;
import com.selvonex.vmac.chatbot.chatDoctor;
import com.selvonex.vmac.chatbot.keyAuth;
import com.selvonex.vmac.chatbot.model.AllPatientModel;
import com.selvonex.vmac.chatbot.uploadVoiceRecord;

import java.util.ArrayList;
import java.util.List;

public class AllPatientAdapter extends RecyclerView.Adapter<AllPatientAdapter.AllPatientViewHolder> {

    private Context mCtx;
    private List<AllPatientModel> AllPatientList;
    /**
     * Compared with equals for every bound row, so it must not be null. A value other than
     * KeyAuth, chat or voice leaves rows with no click action.
     */
    String source ="";

    public AllPatientAdapter(Context mCtx, List<AllPatientModel> AllPatientList , String source , String DoctorName) {
        this.mCtx = mCtx;
        this.AllPatientList = AllPatientList;
        this.source = source;
        // Field initializers run before the constructor body, so the empty-string default of
        // DoctroName, though written below, is overwritten here and not afterwards.
        this.DoctroName = DoctorName;
    }
    String DoctroName = "";

    @NonNull
    @Override
    public AllPatientViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.raw_all_patient , null);
        return new AllPatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllPatientViewHolder allPatientViewHolder, int i) {
        // i must be a valid index into the current list, which setFilter may have replaced since
        // construction.
        final AllPatientModel allPatientList = AllPatientList.get(i);
        setAnimation(allPatientViewHolder.itemView , i);
        allPatientViewHolder.allPatientName.setText(allPatientList.getAllPatientName());
        allPatientViewHolder.allPatientE_Mail.setText(allPatientList.getAllPatientE_Mail());
        allPatientViewHolder.allPatientIllness.setText(allPatientList.getAllPatientIllness());

        // Exactly the text not available now selects a fixed placeholder image. Any other value is
        // loaded as a photo URL, and a null value makes equals throw.
        if (allPatientList.getAllPatientPhoto().equals("not available now")){
            Glide.with(mCtx).load("https://cdn4.iconfinder.com/data/icons/ionicons/512/icon-person-256.png").into(allPatientViewHolder.imageView);
        }
        else{
            Glide.with(mCtx).load(allPatientList.getAllPatientPhoto()).into(allPatientViewHolder.imageView);
        }

        // Because source is the same for the whole adapter, every row takes the same branch, and a
        // recycled row's listener is simply replaced by an equal one.
        if (source.equals("KeyAuth")){
            allPatientViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This screen is not finished here, so Back returns to the patient list.
                    Intent intent = new Intent(mCtx, keyAuth.class);
                    intent.putExtra("displayName" , allPatientList.getAllPatientName());
                    mCtx.startActivity(intent);
                    Animatoo.animateZoom(mCtx);
                }
            });
        }
        else if (source.equals("chat"))
        {
            allPatientViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The patient goes in as displayName and the constructor's doctor name as
                    // DoctorName, with source doctor. AllDoctorsAdapter sends source patient to
                    // the same screen.
                    Intent intent = new Intent(view.getContext(), chatDoctor.class);
                    intent.putExtra("displayName" , allPatientList.getAllPatientName());
                    intent.putExtra("DoctorName" , DoctroName);
                    intent.putExtra("source" , "doctor");
                    mCtx.startActivity(intent);
                    Animatoo.animateZoom(mCtx);
                }
            });
        }
        else if (source.equals("voice"))
        {
            allPatientViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each of the three buttons starts a different screen for this patient. Voice
                    // and Description also pass the doctor name, while Image passes only the
                    // patient's name.
                    new AlertDialog.Builder(mCtx)
                            .setTitle("Select Operation")
                            .setMessage("What type of add medical record you need to use ? ")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setIcon(R.mipmap.ic_face)
                            .setNegativeButton("Voice", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mCtx, uploadVoiceRecord.class);
                                    intent.putExtra("displayName" , allPatientList.getAllPatientName());
                                    intent.putExtra("DoctorName" , DoctroName);
                                    mCtx.startActivity(intent);
                                    Animatoo.animateZoom(mCtx);
                                }
                            })

                            .setPositiveButton("Image", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mCtx, addMedicalRecord.class);
                                    intent.putExtra("displayName" , allPatientList.getAllPatientName());
                                    mCtx.startActivity(intent);
                                    Animatoo.animateZoom(mCtx);
                                }
                            }).setNeutralButton("Description", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mCtx, addMedicalRecordWithAlarm.class);
                            intent.putExtra("displayName" , allPatientList.getAllPatientName());
                            intent.putExtra("DoctorName" , DoctroName);
                            mCtx.startActivity(intent);
                            Animatoo.animateZoom(mCtx);
                        }
                    })
                            .create().show();

                }
            });
        }

    }

    class AllPatientViewHolder extends RecyclerView.ViewHolder{

        TextView allPatientName , allPatientE_Mail , allPatientIllness;
        LinearLayout linearLayout;
        ImageView imageView;
        public AllPatientViewHolder(@NonNull View itemView) {
            super(itemView);
            allPatientName = itemView.findViewById(R.id.allPatientNameRawId);
            allPatientE_Mail = itemView.findViewById(R.id.allPatientE_MailRawId);
            allPatientIllness = itemView.findViewById(R.id.allPatientIllnessRawId);
            linearLayout = itemView.findViewById(R.id.linearLayoutAllPatientsRawId);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    /**
     *
     * Replaces the shown list with the filtered one
     *
     * **/

    public void setFilter(List<AllPatientModel> countryModel){
        // Copies the argument into a new list, so later edits to it do not affect the adapter, and
        // null makes addAll throw. lastPosition keeps its value, so rows up to the earlier
        // furthest position appear without the slide.
        AllPatientList = new ArrayList<>();
        AllPatientList.addAll(countryModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return AllPatientList.size();
    }

    private int lastPosition = -1;
    private void setAnimation(View viewToAnimate, int position) {

        // lastPosition starts at -1, so position 0 animates on its first bind. After positions 0
        // to 4 are shown, only 5 and beyond slide in.
        if (position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }
}
