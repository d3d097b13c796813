/*
 * Shows a list of doctors in a RecyclerView, one row per AllDoctorsModel, and slides each row in
 * the first time its position is reached. Tapping a row opens the chatDoctor screen for that
 * doctor, passes the display name given at construction, marks the source as patient and then
 * closes the current screen. setFilter swaps in a copy of another list and redraws.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.chatDoctor;
import com.selvonex.vmac.chatbot.model.AllDoctorsModel;

import java.util.ArrayList;
import java.util.List;

public class AllDoctorsAdapter extends RecyclerView.Adapter<AllDoctorsAdapter.AllDoctorsViewHolder> {

    private Context mCtx;
    private List<AllDoctorsModel> AllDoctorsList;
    /**
     * The same display name goes into every row's intent; it is not per-row data.
     */
    String displayName ;
    public AllDoctorsAdapter(Context mCtx, List<AllDoctorsModel> AllDoctorsList , String displayName) {
        this.mCtx = mCtx;
        this.AllDoctorsList = AllDoctorsList;
        this.displayName = displayName;
    }

    @NonNull
    @Override
    public AllDoctorsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.raw_all_doctors , null);
        return new AllDoctorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllDoctorsViewHolder allDoctorsViewHolder, int i) {
        // Position i must be inside the current list, which is the constructor's list until
        // setFilter replaces it.
        final AllDoctorsModel allDoctorsList = AllDoctorsList.get(i);
        setAnimation(allDoctorsViewHolder.itemView, i);
        allDoctorsViewHolder.allDoctorName.setText(allDoctorsList.getAllDoctorName());
        allDoctorsViewHolder.allDoctorE_Mail.setText(allDoctorsList.getAllDoctorE_Mail());
        allDoctorsViewHolder.allDoctorSpecification.setText(allDoctorsList.getAllDoctorSpecification());

        allDoctorsViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), chatDoctor.class);
                intent.putExtra("DoctorName", allDoctorsList.getAllDoctorName());
                intent.putExtra("displayName" , displayName);
                intent.putExtra("source" , "patient");
                // mCtx must be an Activity, because after chatDoctor starts the listener casts it
                // to finish the current screen. As a result, Back does not return to this list.
                mCtx.startActivity(intent);
                ((Activity)mCtx).finish();
                Animatoo.animateZoom(mCtx);
            }
        });

    }

    /**
     *
     * Replaces the shown list with the filtered one
     *
     * **/

    public void setFilter(List<AllDoctorsModel> countryModel){
        // Copies into a new list, so later changes to the argument do not reach the adapter, and a
        // null argument makes addAll throw. lastPosition is not reset, so rows at positions
        // already reached do not animate again.
        AllDoctorsList = new ArrayList<>();
        AllDoctorsList.addAll(countryModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return AllDoctorsList.size();
    }

    class AllDoctorsViewHolder extends RecyclerView.ViewHolder{

        TextView allDoctorName , allDoctorE_Mail , allDoctorSpecification;
        LinearLayout linearLayout;

        public AllDoctorsViewHolder(@NonNull View itemView) {
            super(itemView);
            allDoctorName = itemView.findViewById(R.id.allDoctorNameRawId);
            allDoctorE_Mail = itemView.findViewById(R.id.allDoctorE_MailRawId);
            allDoctorSpecification = itemView.findViewById(R.id.allDoctorSpecificationRawId);
            linearLayout = itemView.findViewById(R.id.linearLayoutAllDoctorsRawId);
        }
    }

    /**
     *
     * For Animations in Loading Data
     *
     * **/
    private int lastPosition = -1;
    private void setAnimation(View viewToAnimate, int position) {

        // Only positions beyond the furthest one reached animate. With 0, 1 and 2 bound, each
        // slides in and lastPosition ends at 2; scrolling back to 1 then shows it without
        // animation.
        if (position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }
}
