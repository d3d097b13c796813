/*
 * Opens the news screen and waits for its articles to load from the news server. It then checks
 * the first row's title and publish time, taps that row and confirms, which must start a view
 * intent for the article's link.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Health articles from the news server; a tap offers to open the article. */
public class NewsTest extends AppTest {

    @Test
    public void tappedArticleOpensItsUrl() throws Exception {
        final medicalNews news = start(medicalNews.class);
        // The articles arrive asynchronously, so the test polls until any row exists before
        // checking that there are five.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(news) > 0;
            }
        });
        assertEquals(5, rows(news));
        assertEquals("Short walks after meals help control blood sugar", text(row(news, 0), R.id.titleId));
        assertEquals("2024-03-04T08:15:00Z", text(row(news, 0), R.id.publishedAtId));

        row(news, 0).findViewById(R.id.linearLayoutRawNewsId).performClick();
        // Lets the tap's confirm dialog appear before its button is pressed.
        idle();
        press("Yes I Want");
        Intent view = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8089/news/article/1", view.getDataString());
        // Confirming closes the dialog as well as starting the viewer.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
