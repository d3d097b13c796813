/*
 * Exercises the patient–doctor chat in chatDoctor and the patient's and doctor's lists of chats.
 * patientChat opens the chat as a patient would, and send types into the message box and clicks
 * the send button. Each test therefore writes real messages under chats/<doctor>Pat_<patient>
 * before reading them back, either from the database or through another screen. The first test
 * keeps two chatDoctor screens open on the same conversation, so that one side's write can be seen
 * arriving on the other side's list.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The chat between a patient and a doctor, and the patient's list of chats. */
public class ChatTest extends AppTest {

    /** chatDoctor as allDoctors and patient_message open it for patient ann and doctor drcarl. */
    private static chatDoctor patientChat() {
        // With source "patient" messages go out under displayName. The same extras with "doctor"
        // send under DoctorName, as the first test shows.
        return start(chatDoctor.class, "DoctorName", "drcarl", "displayName", "ann", "source", "patient");
    }

    private static void send(chatDoctor chat, String message) {
        type(chat, R.id.chatMessageId, message);
        click(chat, R.id.sendChatBtnId);
    }

    @Test
    public void sentMessageIsStoredAndTheAnswerShowsLive() {
        chatDoctor patient = patientChat();
        send(patient, "I have a cough");
        assertEquals("", text(patient, R.id.chatMessageId));
        // The conversation key joins the doctor's and the patient's names, "drcarl" + "Pat_" +
        // "ann". The one child is taken whatever key it was pushed under.
        Map<?, ?> sent = (Map<?, ?>) children("chats/drcarlPat_ann").values().iterator().next();
        assertEquals("ann", sent.get("user"));
        assertEquals("I have a cough", sent.get("message"));

        // A doctor-side screen for the same pair. Its list already holds the patient's message
        // when it opens.
        chatDoctor doctor = start(chatDoctor.class, "DoctorName", "drcarl", "displayName", "ann", "source", "doctor");
        assertEquals("I have a cough", text(row(doctor, 0), R.id.messageChatRawId));
        send(doctor, "Drink tea");
        // The patient's screen was opened before the reply, yet it now shows two rows, so it keeps
        // listening for changes instead of reading once.
        assertEquals(2, rows(patient));
        // With source "doctor" the sender is the DoctorName extra, not the displayName ann.
        assertEquals("drcarl", text(row(patient, 1), R.id.currentUserChatRawId));
        assertEquals("Drink tea", text(row(patient, 1), R.id.messageChatRawId));
    }

    @Test
    public void tapSpeaksAndLongPressCopies() {
        chatDoctor chat = patientChat();
        send(chat, "fever since monday");
        View message = row(chat, 0).findViewById(R.id.rawChatId);
        // A tap reads the message aloud through TextToSpeech.
        message.performClick();
        assertEquals("fever since monday",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // A long press puts the message text on the clipboard.
        message.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("fever since monday", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void patientMessagesListsTheDoctorsChattedWith() {
        send(patientChat(), "hello");
        // A conversation between another doctor and patient, which ann's list must not show.
        FirebaseDatabase.getInstance().getReference("chats/drdanPat_bob/m1/message").setValue("not ann's");

        patient_message list = start(patient_message.class, "displayName", "ann");
        // Only the conversation with ann's name counts, so the list holds just drcarl.
        assertEquals(1, rows(list));
        assertEquals("drcarl", text(row(list, 0), R.id.allDoctorNameRawId));
        row(list, 0).findViewById(R.id.linearLayoutAllDoctorsRawId).performClick();
        chatDoctor chat = next(list, chatDoctor.class);
        assertEquals("drcarl", chat.getTitle().toString());
        assertEquals("hello", text(row(chat, 0), R.id.messageChatRawId));
    }

    @Test
    public void doctorMessagesShowThePatientWhoWrote() {
        send(patientChat(), "hello");
        doctor_message list = start(doctor_message.class, "displayName", "drcarl");
        assertEquals(1, rows(list));
        // The doctor's list shows the patient taken from the conversation key.
        assertEquals("ann", text(row(list, 0), R.id.allPatientNameRawId));
    }
}
