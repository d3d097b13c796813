/*
 * Shows chat messages in a RecyclerView, each row with the sender from getUser and the text from
 * getMessage. A tap toasts the row's text and reads it aloud through a TextToSpeech engine that
 * the adapter owns until shutdown. A long press copies the text to the clipboard. Rows slide in
 * the first time their position is reached.
 */
package com.selvonex.vmac.chatbot.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.ChatDoctorsModel;

import java.util.List;
import java.util.Locale;

public class ChatDoctorsAdapter extends RecyclerView.Adapter<ChatDoctorsAdapter.chatDoctorsViewHolder> {
    private ClipData myClip;
    private ClipboardManager myClipboard;

    private Context mCtx;
    private List<ChatDoctorsModel> ChatDoctorsList;
    TextToSpeech textToSpeech;

    public ChatDoctorsAdapter(Context mCtx, List<ChatDoctorsModel> ChatDoctorsList) {
        this.mCtx = mCtx;
        this.ChatDoctorsList = ChatDoctorsList;

        // The engine starts asynchronously; taps before onInit finishes may not be spoken. The
        // screen shuts it down when it is destroyed.
        textToSpeech = new TextToSpeech(mCtx, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // On success the engine speaks with UK English; if setup reports ERROR the
                // language is left unset.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
    }

    @NonNull
    @Override
    public ChatDoctorsAdapter.chatDoctorsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.raw_chat_doctors , null);
        return new ChatDoctorsAdapter.chatDoctorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatDoctorsAdapter.chatDoctorsViewHolder chatDoctorsViewHolder, int i) {
        // i must be within the list passed to the constructor. The adapter keeps the caller's list
        // itself, so changes the caller makes to it need notify calls before they appear.
        final ChatDoctorsModel chatDoctorsList = ChatDoctorsList.get(i);
        setAnimation(chatDoctorsViewHolder.itemView , i);
        chatDoctorsViewHolder.currentUser.setText(chatDoctorsList.getUser());

        chatDoctorsViewHolder.message.setText(chatDoctorsList.getMessage());

        chatDoctorsViewHolder.rawChatCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text from the TextView rather than the model, so it speaks exactly
                // what is shown. QUEUE_FLUSH cuts off any message still being spoken.
                String message = chatDoctorsViewHolder.message.getText().toString();
                Toast.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
                textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        chatDoctorsViewHolder.rawChatCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                myClipboard = (ClipboardManager)mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
                String textToCopy = chatDoctorsViewHolder.message.getText().toString();

                // The label is only a description of the clip; the copied content is the message
                // shown in the row.
                myClip = ClipData.newPlainText("text", textToCopy);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(mCtx, "Text Copied", Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so the row's plain click does not also
                // fire and speak the text.
                return true;
            }
        });



    }

    /** Releases the speech engine; the adapter speaks no more after it. */
    public void shutdown() {
        textToSpeech.shutdown();
    }

    @Override
    public int getItemCount() {
        return ChatDoctorsList.size();
    }

    class chatDoctorsViewHolder extends RecyclerView.ViewHolder{

        TextView currentUser, message;
        CardView rawChatCardView;
        public chatDoctorsViewHolder(@NonNull View itemView) {
            super(itemView);
            currentUser = itemView.findViewById(R.id.currentUserChatRawId);
            message = itemView.findViewById(R.id.messageChatRawId);
            rawChatCardView = itemView.findViewById(R.id.rawChatId);
        }
    }

    private int lastPosition = -1;
    private void setAnimation(View viewToAnimate, int position) {

        // Only positions past the furthest one reached animate. After rows 0 to 3 slide in,
        // lastPosition is 3, and scrolling back shows those rows without animation.
        if (position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }
}
