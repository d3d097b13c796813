/*
 * Lists saved reminders, showing each one's time and description with a delete button. Confirming
 * a delete passes the reminder's id, parsed to an int, to a DatabaseManager created by the
 * adapter, then shows a success toast. The Context must be an Activity, because dialogs and toasts
 * cast it.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.selvonex.vmac.chatbot.DatabaseManager;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.MyRemindersModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;
import java.util.List;

public class MyRemindersAdapter extends RecyclerView.Adapter<MyRemindersAdapter.MyRemindersViewHolder> {
    private Context mCtx;
    /**
     * Backing list read by binding and getItemCount; setFilter replaces it with a copy.
     */
    private List<MyRemindersModel> MyRemindersList;
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;
    /**
     * One manager per adapter, built from the same context in the constructor.
     */
    private DatabaseManager databaseManager;


    public MyRemindersAdapter(Context mCtx, List<MyRemindersModel> MyRemindersList) {
        this.mCtx = mCtx;
        this.MyRemindersList = MyRemindersList;
        databaseManager = new DatabaseManager(mCtx);

    }


    @NonNull
    @Override
    public MyRemindersAdapter.MyRemindersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.raw_reminders, null);
        return new MyRemindersAdapter.MyRemindersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRemindersViewHolder holder, int position) {

        // Final so the dialog listener can read this row's alarm id.
        final MyRemindersModel myRemindersList = MyRemindersList.get(position);
        setAnimation(holder.itemView, position);

        holder.alarmDescription.setText(myRemindersList.getAlarmDescription());
        holder.alarmTime.setText(myRemindersList.getAlarmTime());

        // Reset on each bind so a recycled holder deletes the reminder now at this position.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new FancyAlertDialog.Builder((Activity) mCtx)
                        .setTitle("Confirmation")
                        .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setMessage("Are you want to delete this Reminder from your list ?")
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

                                // The id is stored as text and parsed with Integer.parseInt in the
                                // next call; a null, empty or non-numeric id such as "12a" throws
                                // NumberFormatException, so neither the delete nor the toast
                                // happens.
                                String alarmID = myRemindersList.getAlarmId();
                                // Only the database row is deleted, not its scheduled alarm;
                                // DatabaseManager announces the change and the reminders screen
                                // reloads the list.
                                databaseManager.deleteByIdAlarm(Integer.parseInt(alarmID));
                                // Shown as soon as deleteByIdAlarm returns; no result from it is
                                // checked.
                                KToast.successToast((Activity) mCtx, "Reminder Removed Successfully", Gravity.BOTTOM, 1000);

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                // Declining only shows a toast.
                                KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);

                            }
                        })
                        .build();
            }
        });
    }


    @Override
    public int getItemCount() {
        return MyRemindersList.size();
    }

    /**
     * Caches the time and description views and the delete button once per row view.
     */
    class MyRemindersViewHolder extends RecyclerView.ViewHolder {

        TextView alarmTime, alarmDescription;
        Button deleteBtn;

        public MyRemindersViewHolder(View itemView) {
            super(itemView);

            alarmTime = itemView.findViewById(R.id.alarmTimeRawId);
            alarmDescription = itemView.findViewById(R.id.alarmDescriptionRawId);
            deleteBtn = itemView.findViewById(R.id.deleteAlarmBtnId);
        }
    }


    /**
     * Copies the given list into a new ArrayList and redraws all rows; lastPosition is not reset.
     */
    public void setFilter(List<MyRemindersModel> OCRTest) {
        MyRemindersList = new ArrayList<>();
        MyRemindersList.addAll(OCRTest);
        notifyDataSetChanged();
    }

    /**
     * Animates a row only when its position passes lastPosition: after 0 to 2, rebinding 1 does
     * nothing and binding 3 slides in.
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
