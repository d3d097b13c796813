/*
 * Shows a rotating image as a splash screen, then after a fixed delay opens HomePage and closes
 * itself.
 */
package com.selvonex.vmac.chatbot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

public class splashScreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before leaving the splash: 3000 ms is three seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ImageView img = (ImageView) findViewById(R.id.imageView2);
        Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.android_rotate_animation);
        img.startAnimation(myRotation);
        // The Handler is created on the main thread, so run() executes there once the delay has
        // passed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent mainIntent = new Intent(splashScreen.this, HomePage.class);
                splashScreen.this.startActivity(mainIntent);
                Animatoo.animateZoom(splashScreen.this);
                // finish() takes the splash off the back stack, so Back from HomePage does not
                // return here.
                splashScreen.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
