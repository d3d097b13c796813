/*
 * Second help screen with its own layout but the same behaviour: toolbar as action bar, a fixed
 * title, a floating button whose tap shows a bubble with the support e-mail pointing at the
 * button, and a slide-left transition on back.
 */
package com.selvonex.vmac.chatbot;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;

public class helpPage2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("Help Page");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new bubble; the view passed in is the button that was tapped,
                // which becomes the bubble's anchor.
                new BubbleShowCaseBuilder(helpPage2.this) //Activity instance
                        .title("E-Mail : support@helpdesk.example") //Any title for the bubble view
                        .targetView(view) //View to point out
                        .backgroundColor(R.color.colorAccent)
                        .show(); //Display the ShowCase
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the slide-left animation is requested once the screen
        // is already closing.
        Animatoo.animateSlideLeft(this);
    }
}
