/*
 * Shows a progress dialog, then fetches a JSON list of health headlines on a plain background
 * thread and parses it into NewsModel rows. The result goes back to the UI thread, which dismisses
 * the dialog and either sets a NewsAdapter or shows an error toast. Any exception while loading
 * becomes a null result: a network error, a non-200 reply, a status other than "ok", or bad JSON.
 * newsModels is read and changed only on the UI thread.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.melsavo.ktoastlib.KToast;
import com.selvonex.vmac.chatbot.model.NewsModel;
import com.selvonex.vmac.chatbot.view.NewsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the top health headlines from the news address of the app's settings on a background
 * thread and lists them; a tap on an article offers to open its URL.
 */
public class medicalNews extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<NewsModel> newsModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_news);
        setTitle("Medical News");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading News Please Wait .");
        progressDialog.show();
        newsModels = new ArrayList<>();
        // Built from the server_url string resource plus a fixed path and query.
        final String newsUrl = getString(R.string.server_url) + "/news/top-headlines?country=us&category=health";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null means the load failed; an empty list still reaches the adapter and shows no
                // rows, with no toast.
                List<NewsModel> loaded = null;
                try {
                    loaded = load(newsUrl);
                } catch (Exception e) {
                    // loaded stays null: the failure is shown below.
                }
                final List<NewsModel> result = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread may finish after the user has left, so a late result does not
                        // touch the dialog or views of a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        progressDialog.dismiss();
                        if (result == null) {
                            KToast.errorToast(medicalNews.this, "Loading News Fail", Gravity.BOTTOM, 1000);
                            return;
                        }
                        // Filled only here, on the UI thread, and handed to the adapter right
                        // after.
                        newsModels.addAll(result);
                        recyclerView.setAdapter(new NewsAdapter(medicalNews.this, newsModels));
                    }
                });
            }
        }).start();
    }

    /** Reads the news API's top-headlines answer: {"status":"ok","articles":[...]}. */
    private static List<NewsModel> load(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // A 10000 ms limit on connecting and on each read, so a stalled server ends in the failure
        // toast.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any code other than 200 counts as failure, redirects included.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            // Collects every byte before decoding, so a multi-byte UTF-8 character split across
            // two reads still decodes correctly.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            // optString gives "" for a missing status, so a reply without one also fails.
            if (!"ok".equals(answer.optString("status"))) {
                throw new Exception("status " + answer.optString("status"));
            }
            // getJSONArray throws when "articles" is missing or not an array, which becomes the
            // failure case.
            JSONArray articles = answer.getJSONArray("articles");
            List<NewsModel> news = new ArrayList<>();
            for (int i = 0; i < articles.length(); i++) {
                JSONObject a = articles.getJSONObject(i);
                // Arguments follow the NewsModel constructor order; a missing field arrives as "".
                news.add(new NewsModel(text(a, "title"), text(a, "description"), text(a, "publishedAt"),
                        text(a, "urlToImage"), text(a, "url")));
            }
            return news;
        } finally {
            // Runs on every path, including each throw above.
            connection.disconnect();
        }
    }

    /** The field as text; a missing or null field gives "". */
    private static String text(JSONObject o, String name) {
        // Checking isNull first keeps a JSON null from coming out as text.
        return o.isNull(name) ? "" : o.optString(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation runs after super, once the finish has started.
        Animatoo.animateSlideLeft(this);
    }
}
