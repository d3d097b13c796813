/*
 * Drives the chatbot screen, which is reached from the patient home's chatbot button or started
 * directly. The answer is fetched on another thread, so the first test polls the conversation list
 * with waitUntil until it holds both the question and the reply. The second test checks that a
 * blank question adds nothing to the list.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.selvonex.vmac.WatBot.Chatbot.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The chatbot sends the question to the assistant (stub server) and lists its answer. */
public class ChatbotTest extends AppTest {

    @Test
    public void questionGetsAssistantsAnswer() throws Exception {
        Main2Activity main = patient();
        click(main, R.id.chatbotId);
        MainActivity bot = next(main, MainActivity.class);
        final ListView conversation = (ListView) bot.findViewById(R.id.conversationListId);
        type(bot, R.id.questionTextId, "I have a headache");
        click(bot, R.id.sendQuestionBtnId);
        // The question box is emptied as soon as the question is sent, before any answer comes
        // back.
        assertEquals("", text(bot, R.id.questionTextId));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two entries: the question first, then the answer.
                return conversation.getCount() == 2;
            }
        });
        assertEquals("You: I have a headache", conversation.getItemAtPosition(0));
        // Only the opening of the answer is checked, and the rest of it may vary.
        assertTrue(((String) conversation.getItemAtPosition(1)).startsWith("Bot: For a mild headache, rest"));
    }

    @Test
    public void emptyQuestionSendsNothing() throws Exception {
        MainActivity bot = start(MainActivity.class);
        // Spaces alone count as empty.
        type(bot, R.id.questionTextId, "   ");
        click(bot, R.id.sendQuestionBtnId);
        // The short sleep gives any background request time to return before the list is counted.
        Thread.sleep(300);
        idle();
        assertEquals(0, ((ListView) bot.findViewById(R.id.conversationListId)).getCount());
    }
}
