package com.selvonex.vmac.chatbot;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvonex.vmac.chatbot.model.ChatDoctorsModel;
import com.selvonex.vmac.chatbot.view.ChatDoctorsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The live conversation of one doctor ("DoctorName") and one patient ("displayName") under
 * "chats/<doctor>Pat_<patient>", the key form doctor_message and patient_message parse. "source"
 * says who is writing: "patient" sends as the patient, anything else as the doctor.
 */
public class chatDoctor extends AppCompatActivity {
    RecyclerView recyclerView;
    EditText chatMessage;
    List<ChatDoctorsModel> chatDoctorsModels;
    ChatDoctorsAdapter chatDoctorsAdapter;
    DatabaseReference chatRef;
    ValueEventListener chatListener;
    String sender;

    /** The key of a chat: doctor name, the "Pat" mark, one separator, then the patient name. */
    static String chatKey(String doctorName, String patientName) {
        return doctorName + "Pat_" + patientName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_doctor);
        String doctorName = getIntent().getStringExtra("DoctorName");
        String patientName = getIntent().getStringExtra("displayName");
        boolean fromPatient = "patient".equals(getIntent().getStringExtra("source"));
        sender = fromPatient ? patientName : doctorName;
        setTitle(fromPatient ? doctorName : patientName);

        chatMessage = (EditText) findViewById(R.id.chatMessageId);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The newest message sits at the bottom, next to the field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        chatDoctorsModels = new ArrayList<>();
        chatDoctorsAdapter = new ChatDoctorsAdapter(this, chatDoctorsModels);
        recyclerView.setAdapter(chatDoctorsAdapter);

        chatRef = FirebaseDatabase.getInstance().getReference().child("chats").child(chatKey(doctorName, patientName));
        // A lasting listener: it fires with the messages so far and again on every new message.
        chatListener = chatRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                chatDoctorsModels.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    chatDoctorsModels.add(s.getValue(ChatDoctorsModel.class));
                }
                chatDoctorsAdapter.notifyDataSetChanged();
                if (!chatDoctorsModels.isEmpty()) {
                    recyclerView.scrollToPosition(chatDoctorsModels.size() - 1);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        findViewById(R.id.sendChatBtnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = chatMessage.getText().toString().trim();
                // An empty field sends nothing.
                if (message.length() == 0) {
                    return;
                }
                chatRef.push().setValue(new ChatDoctorsModel(sender, message));
                chatMessage.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        chatRef.removeEventListener(chatListener);
        chatDoctorsAdapter.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
