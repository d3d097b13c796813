// Stand-in for the Facebook SDK's AppEventsLogger: app-activation events are only counted
// locally, no analytics service is reached.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private static int activations;

    public static void activateApp(Context context) {
        activations++;
    }

    public static int getActivationCount() {
        return activations;
    }
}
