/*
 * A chat screen that sends each typed question to a Watson Assistant v1 workspace and lists the
 * replies under it. The send button's listener shows the question on the UI thread and queues the
 * network call on a single-thread executor. That worker builds the Assistant client on first use,
 * sends the question with the context of the previous reply, stores the new context, and posts
 * each reply line back to the UI thread through show. The client and the context are only touched
 * from the worker, and onDestroy stops it.
 */
package com.selvonex.vmac.WatBot.Chatbot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ibm.cloud.sdk.core.security.NoAuthAuthenticator;
import com.ibm.watson.assistant.v1.Assistant;
import com.ibm.watson.assistant.v1.model.Context;
import com.ibm.watson.assistant.v1.model.MessageInput;
import com.ibm.watson.assistant.v1.model.MessageOptions;
import com.ibm.watson.assistant.v1.model.MessageResponse;
import com.selvonex.vmac.chatbot.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chatbot: each question is shown, sent to the Watson Assistant (v1 message) at the assistant
 * address of the app's settings with the conversation's context, and the answer is shown under it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Passed as the workspace id of every message call.
     */
    static final String WORKSPACE_ID = "imca-medical";

    ListView conversationList;
    EditText questionText;
    /**
     * Backing list of the adapter; every line, question or answer, is appended through show on the
     * UI thread.
     */
    List<String> conversation;
    ArrayAdapter<String> conversationAdapter;
    // One worker sends the questions in order, so each call carries the context of the one before.
    ExecutorService worker;
    Assistant assistant;
    /**
     * Conversation state from the last reply; null before the first reply, so the first call
     * carries no context.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);
        setTitle("Chatbot");
        conversationList = (ListView) findViewById(R.id.conversationListId);
        questionText = (EditText) findViewById(R.id.questionTextId);
        conversation = new ArrayList<>();
        conversationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, conversation);
        conversationList.setAdapter(conversationAdapter);
        worker = Executors.newSingleThreadExecutor();
        // Built once here and captured by the worker, which reads it only when it first creates
        // the client.
        final String serviceUrl = getString(R.string.server_url) + "/assistant";

        findViewById(R.id.sendQuestionBtnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String question = questionText.getText().toString().trim();
                // An empty field sends nothing.
                if (question.length() == 0) {
                    return;
                }
                // The field is cleared and the question shown before the call, so the user sees it
                // at once while the worker waits on the network.
                questionText.setText("");
                show("You: " + question);
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Reply lines are gathered on the worker and posted afterwards, in the
                        // order the assistant returned them.
                        List<String> answers = new ArrayList<>();
                        try {
                            // Created on the first question, on the worker thread, so building the
                            // client does not run on the UI thread.
                            if (assistant == null) {
                                assistant = new Assistant("2019-02-28", new NoAuthAuthenticator());
                                assistant.setServiceUrl(serviceUrl);
                            }
                            MessageOptions options = new MessageOptions.Builder(WORKSPACE_ID)
                                    .input(new MessageInput.Builder().text(question).build())
                                    .context(context)
                                    .build();
                            // execute blocks until the reply arrives, which is why this runs on
                            // the worker.
                            MessageResponse response = assistant.message(options).execute().getResult();
                            // Replacing the context on each reply carries the conversation state
                            // into the next question.
                            context = response.getContext();
                            // A reply without output text adds no line.
                            if (response.getOutput() != null && response.getOutput().getText() != null) {
                                for (String text : response.getOutput().getText()) {
                                    answers.add("Bot: " + text);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, from building the client to the call itself, becomes
                            // this one line, and the stored context is left as it was.
                            answers.add("Bot: Sorry, the assistant could not be reached.");
                        }
                        for (final String answer : answers) {
                            // Views may only be changed on the UI thread, so each line is posted
                            // there; the posts run in the order they are made.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    show(answer);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void show(String line) {
        conversation.add(line);
        conversationAdapter.notifyDataSetChanged();
        // Scrolls to the newest line.
        conversationList.setSelection(conversation.size() - 1);
    }

    @Override
    protected void onDestroy() {
        // Stops the worker: queued questions are dropped and the running call is interrupted where
        // it allows.
        worker.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
