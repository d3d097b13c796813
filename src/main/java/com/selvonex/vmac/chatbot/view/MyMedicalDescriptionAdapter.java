/*
 * Lists a user's medical descriptions, each with a doctor name, hour and minute. Each row can be
 * deleted from the Firebase "Description Record With Alarm" node, or turned into a one-shot alarm
 * for today. Constructing the adapter first asks the Activity for the SET_ALARM permission and
 * reacts to the current grant state straight away. Binding connects the delete button to a
 * confirmation dialog that queries the user's records by description and removes one match. The
 * row's layout opens a second dialog that schedules a broadcast to MyBroadcastReceiver through
 * AlarmManager. Deleting never changes the adapter's list; only setFilter replaces it.
 */
package com.selvonex.vmac.chatbot.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvonex.vmac.chatbot.MyBroadcastReceiver;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.MyMedicalDescriptionModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class MyMedicalDescriptionAdapter extends RecyclerView.Adapter<MyMedicalDescriptionAdapter.MyMedicalDescriptionViewHolder> {

    private Context mCtx;
    private List<MyMedicalDescriptionModel> MyMedicalDescriptionList;
    /**
     * Highest adapter position animated so far; -1 makes position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    FirebaseDatabase database;
    DatabaseReference myRef;
    /**
     * Shared by every row's delete flow and not cancelable, so only the query callbacks close it.
     */
    ProgressDialog progressDialog;


    public MyMedicalDescriptionAdapter(Context mCtx, List<MyMedicalDescriptionModel> medicalDescriptionList) {
        this.mCtx = mCtx;
        this.MyMedicalDescriptionList = medicalDescriptionList;

        database = FirebaseDatabase.getInstance();
        // Records sit under this node, one child per user keyed by the model's getCurrentUser().
        myRef = database.getReference("Description Record With Alarm");
        progressDialog = new ProgressDialog(mCtx);
        progressDialog.setMessage("delete description please wait .");
        progressDialog.setCancelable(false);

        // The cast happens at construction, so creating the adapter with a Context that is not an
        // Activity throws ClassCastException immediately.
        Activity activity = (Activity) mCtx;

        // The platform answers permission requests asynchronously through the Activity, so the
        // check that follows sees the grant state from before this request.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SET_ALARM}, 1);

        // When the permission is already granted, this toast appears every time an adapter is
        // built.
        if (ContextCompat.checkSelfPermission(mCtx, Manifest.permission.SET_ALARM) == PackageManager.PERMISSION_GRANTED) {
            KToast.successToast(activity, "Alarm Permission Accepted ", Gravity.BOTTOM, 1000);

        } else {
            // The platform returns true here when the user has denied the permission before
            // without choosing never to be asked again. In that case an explanation dialog comes
            // before the next request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.SET_ALARM)) {

                AlertDialog alertDialog = new AlertDialog.Builder(mCtx)
                        .setTitle("Permission Needed")
                        .setMessage("we need to allow Alarm permission in your device")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the ok button asks again from inside the explanation
                                // dialog.
                                ActivityCompat.requestPermissions((Activity) mCtx, new String[]{Manifest.permission.SET_ALARM}, 1);
                            }
                        })
                        .setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel just closes the dialog; the permission stays not granted.
                                dialog.dismiss();

                            }
                        })
                        .create();
                alertDialog.show();
            } else {
                // Without a rationale to show, the permission is requested again directly.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SET_ALARM}, 1);
            }


        }

    }

    @NonNull
    @Override
    public MyMedicalDescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        View view = layoutInflater.inflate(R.layout.raw_medical_description, null);
        return new MyMedicalDescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMedicalDescriptionViewHolder myMedicalDescriptionViewHolder, int i) {
        // The position indexes the list held now, which setFilter may have replaced.
        final MyMedicalDescriptionModel myMedicalDescriptionModel = MyMedicalDescriptionList.get(i);

        setAnimation(myMedicalDescriptionViewHolder.itemView, i);

        myMedicalDescriptionViewHolder.doctorName.setText(myMedicalDescriptionModel.getDoctorName());
        myMedicalDescriptionViewHolder.alarmHour.setText(myMedicalDescriptionModel.getHour());
        myMedicalDescriptionViewHolder.alarmMinute.setText(myMedicalDescriptionModel.getMinute());
        myMedicalDescriptionViewHolder.doctorDescription.setText(myMedicalDescriptionModel.getDescription());

        // Captured as final so the delete listener can select the user's child node when the click
        // happens.
        final String currentUser = myMedicalDescriptionModel.getCurrentUser();

        myMedicalDescriptionViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FancyAlertDialog.Builder((Activity) mCtx)
                        .setTitle("Confirmation")
                        .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setMessage("Are you want to delete this description from your list ?")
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
                                // Matches on the description text; of the records under this user
                                // with an identical description, only one like this row is deleted.
                                myRef.child(currentUser).orderByChild("description").equalTo(myMedicalDescriptionModel.getDescription()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        for (DataSnapshot sp : dataSnapshot.getChildren()) {
                                            // Each child is read back as a model. The query
                                            // already matched the description, so only hour,
                                            // minute and doctor name are compared. Objects.equals
                                            // treats two nulls as equal.
                                            MyMedicalDescriptionModel found = sp.getValue(MyMedicalDescriptionModel.class);
                                            if (Objects.equals(found.getHour(), myMedicalDescriptionModel.getHour()) && Objects.equals(found.getMinute(), myMedicalDescriptionModel.getMinute())
                                                    && Objects.equals(found.getDoctorName(), myMedicalDescriptionModel.getDoctorName())) {
                                                sp.getRef().removeValue()
                                                        .addOnSuccessListener(aVoid -> KToast.successToast((Activity) mCtx, "Description Removed Successfully", Gravity.BOTTOM, 1000))
                                                        .addOnFailureListener(e -> KToast.errorToast((Activity) mCtx, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000));
                                                // Stopping at the first match means exact duplicates
                                                // keep all but one of their copies.
                                                break;
                                            }
                                        }
                                        // Dismissed when no child matched too; the removal reports
                                        // its own outcome.
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        // Reached when the query is refused or cancelled. The
                                        // non-cancelable dialog has to be closed here too, or it
                                        // would block the screen.
                                        progressDialog.dismiss();
                                        KToast.errorToast((Activity) mCtx, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                                    }
                                });

                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);
                            }
                        })
                        .build();
            }
        });


        // A click anywhere on the row's layout offers to schedule an alarm built from the row's
        // hour and minute.
        myMedicalDescriptionViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new FancyAlertDialog.Builder((Activity) mCtx)
                        .setTitle("Confirmation")
                        .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setMessage("Are you want to activate this description?")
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
                                // Any exception from parsing or scheduling is caught and shown as
                                // an error toast, so a malformed hour or minute string does not
                                // crash the screen.
                                try {

                                    DatePicker datePicker = new DatePicker(mCtx);
                                    Calendar calendar = Calendar.getInstance();
                                    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

                                    Calendar cal = Calendar.getInstance();
                                    // Only the text from index 7 of the hour string and from index
                                    // 9 of the minute string is parsed as a number. A shorter
                                    // string throws StringIndexOutOfBoundsException and non-digit
                                    // text throws NumberFormatException; both land in the catch
                                    // below. The date is always today's, and seconds are set to 0.
                                    cal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(myMedicalDescriptionModel.getHour().substring(7)),
                                            Integer.parseInt(myMedicalDescriptionModel.getMinute().substring(9)), 0);


                                    Calendar currentDate = Calendar.getInstance();

                                    // Negative or zero when the requested time is now or already
                                    // past; positive when it is still ahead today.
                                    int r = cal.compareTo(currentDate);


                                    // The alarm is never moved to tomorrow. For example, at 14:30
                                    // a row reading 9 and 15 gives 09:15 today, so r is negative
                                    // and the request is rejected. A row reading 18 and 0 gives
                                    // 18:00 today, which is scheduled.
                                    if (r <= 0) {

                                        KToast.errorToast((Activity) mCtx, "Invalid Date/Time", Gravity.BOTTOM, 4000);

                                    } else {

                                        // An explicit intent to MyBroadcastReceiver; the
                                        // description text travels as the "alarmDescription" extra
                                        // for the receiver to read.
                                        Intent dialogIntent = new Intent(mCtx, MyBroadcastReceiver.class);
                                        dialogIntent.putExtra("alarmDescription", myMedicalDescriptionModel.getDescription());

                                        // The intents differ only in extras, which the system
                                        // ignores when it compares them, so each alarm takes its
                                        // own request code (the moment it is set): it neither
                                        // replaces another row's alarm nor gets its extras.
                                        PendingIntent pendingIntent = PendingIntent
                                                .getBroadcast(mCtx, (int) System.currentTimeMillis()
                                                        , dialogIntent, 0);

                                        // RTC_WAKEUP takes a wall-clock time in milliseconds and
                                        // wakes the device to deliver the broadcast. From API 19
                                        // onward, set() may deliver somewhat later than the given
                                        // time.
                                        AlarmManager manager = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
                                        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                                                pendingIntent);
                                        // cal.getTime() prints the full scheduled date and time in
                                        // the default Date format, so the user can confirm the
                                        // moment chosen.
                                        KToast.successToast((Activity) mCtx, "Alarm Set Successfully" + "\n" + cal.getTime(), Gravity.BOTTOM, 4000);

                                    }

                                } catch (Exception e) {

                                    // Shown for both parse failures and scheduling failures, with
                                    // the exception's message.
                                    KToast.errorToast((Activity) mCtx, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                }
                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Declining schedules nothing and only shows a toast.
                                KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);

                            }
                        })
                        .build();


            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the list held now, so after setFilter it reflects the filtered copy.
        return MyMedicalDescriptionList.size();
    }


    /**
     * Looks up the row's six views once per inflated layout. relativeLayout is the click target
     * for scheduling, and deleteBtn starts the delete flow.
     */
    public class MyMedicalDescriptionViewHolder extends RecyclerView.ViewHolder {
        TextView doctorName, alarmHour, alarmMinute, doctorDescription;
        Button deleteBtn;
        RelativeLayout relativeLayout;

        public MyMedicalDescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            doctorName = (TextView) itemView.findViewById(R.id.doctorNameRawId);
            alarmHour = (TextView) itemView.findViewById(R.id.alarmHourRawId);
            alarmMinute = (TextView) itemView.findViewById(R.id.alarmMinuteRawId);
            doctorDescription = (TextView) itemView.findViewById(R.id.doctorDescriptionRawId);
            deleteBtn = (Button) itemView.findViewById(R.id.deleteBtnId);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.RelativeId);


        }
    }

    /**
     * Copies filterList into a new ArrayList, so later edits to the caller's list are not seen.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setFilter(List<MyMedicalDescriptionModel> filterList) {
        MyMedicalDescriptionList = new ArrayList<>();
        MyMedicalDescriptionList.addAll(filterList);
        notifyDataSetChanged();
    }

    /**
     * lastPosition only grows. For example, after rows 0 to 4 have slid in, rebinding row 2 shows
     * it without animation, while row 5 still animates and raises lastPosition to 5.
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
