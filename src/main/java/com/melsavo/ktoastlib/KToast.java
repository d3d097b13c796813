package com.melsavo.ktoastlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts in the colour of their kind (success green, error red, info blue, warning orange): white
 * message text on that colour, placed at the given gravity, shown long when the given duration in
 * milliseconds, or the reading time of the message ({@link Util#toastTime}), is over the 2 s of a
 * short toast.
 */
public class KToast {

    public static void successToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, gravity, duration, 0xFF2E7D32);
    }

    public static void errorToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, gravity, duration, 0xFFC62828);
    }

    public static void infoToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, gravity, duration, 0xFF1565C0);
    }

    public static void warningToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, gravity, duration, 0xFFE65100);
    }

    private static void show(Activity activity, String message, int gravity, int duration, int color) {
        // The application context keeps the toast alive when the activity finishes right after.
        TextView text = new TextView(activity.getApplicationContext());
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(text);
        // A gravity without a horizontal part (e.g. Gravity.BOTTOM) is centred horizontally.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        toast.setGravity(gravity, 0, 100);
        toast.setDuration(Math.max(duration, Util.toastTime(message)) > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
