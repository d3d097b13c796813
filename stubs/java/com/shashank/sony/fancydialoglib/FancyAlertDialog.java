// Stand-in for the FancyAlertDialog library: a real dialog built in code (coloured header with
// the icon, title, message, negative and positive buttons). Builder.build() shows it; each
// button calls its listener and closes the dialog. Colours are colour values (not resource ids).
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog {

    private final Dialog dialog;

    private FancyAlertDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveBtnText = "OK";
        private String negativeBtnText = "Cancel";
        private int backgroundColor = Color.parseColor("#0F7ADF");
        private int positiveBtnBackground = Color.parseColor("#0F7ADF");
        private int negativeBtnBackground = Color.parseColor("#A9A7A8");
        private Animation animation = Animation.POP;
        private boolean cancellable = true;
        private int iconRes;
        private Icon iconVisibility = Icon.Visible;
        private FancyAlertDialogListener positiveListener;
        private FancyAlertDialogListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.positiveBtnText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(int color) {
            this.positiveBtnBackground = color;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            this.negativeBtnText = text;
            return this;
        }

        public Builder setNegativeBtnBackground(int color) {
            this.negativeBtnBackground = color;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder setIcon(int iconRes, Icon visibility) {
            this.iconRes = iconRes;
            this.iconVisibility = visibility;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public FancyAlertDialog build() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancellable);
            float dp = activity.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);

            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout header = new LinearLayout(activity);
            header.setGravity(Gravity.CENTER);
            header.setBackgroundColor(backgroundColor);
            header.setPadding(pad, pad, pad, pad);
            if (iconVisibility == Icon.Visible && iconRes != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(iconRes);
                header.addView(icon, new LinearLayout.LayoutParams((int) (64 * dp), (int) (64 * dp)));
            }
            root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);

            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(pad, pad / 2, pad, pad);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(pad, 0, pad, pad);
            buttons.addView(button(negativeBtnText, negativeBtnBackground, negativeListener, dialog),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            positiveParams.leftMargin = pad / 2;
            buttons.addView(button(positiveBtnText, positiveBtnBackground, positiveListener, dialog), positiveParams);
            root.addView(buttons);

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // Each Animation value is mapped onto a built-in platform window animation,
                // whereas the library applies its own dialog animation styles for pop, side and
                // slide.
                window.setWindowAnimations(animation == Animation.POP ? android.R.style.Animation_Dialog
                        : animation == Animation.SIDE ? android.R.style.Animation_Translucent
                        : android.R.style.Animation_InputMethod);
            }
            dialog.show();
            return new FancyAlertDialog(dialog);
        }

        private Button button(String text, int color, final FancyAlertDialogListener listener, final Dialog dialog) {
            Button button = new Button(activity);
            button.setText(text);
            button.setAllCaps(false);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(color);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
