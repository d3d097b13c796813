// Stand-in for the review dialog library's FeedBackDialog: a real dialog built in code with a
// coloured header (icon, title), description, review question and three answers (positive,
// negative, ambiguity: icon above text) that call FeedBackActionsListeners; cancelling calls
// onCancelListener. Every setter takes a resource id (colour, drawable or string).
package design.ivisionblog.apps.reviewdialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Setters only store resource ids and return this for chaining; nothing is built until show(),
 * which makes a new Dialog and view tree on each call and keeps only the latest for dismiss() and
 * getDialog(). An id of 0 counts as unset: the header turns gray, the icon and its tint are left
 * out, and the text stays empty. Sizes are in dp scaled by screen density (16 padding, 72 icon
 * circle, 48 answer icons). Taps on an answer only call the listener, if one is set, and do not
 * close the dialog.
 */
public class FeedBackDialog {

    private final Context context;
    private Dialog dialog;
    private FeedBackActionsListeners listener;
    private int backgroundColor;
    private int icon;
    private int iconColor;
    private int title;
    private int description;
    private int reviewQuestion;
    private int positiveText;
    private int positiveIcon;
    private int negativeText;
    private int negativeIcon;
    private int ambiguityText;
    private int ambiguityIcon;

    public FeedBackDialog(Context context) {
        this.context = context;
    }

    public FeedBackDialog setBackgroundColor(int colorRes) {
        backgroundColor = colorRes;
        return this;
    }

    public FeedBackDialog setIcon(int drawableRes) {
        icon = drawableRes;
        return this;
    }

    public FeedBackDialog setIconColor(int colorRes) {
        iconColor = colorRes;
        return this;
    }

    public FeedBackDialog setTitle(int stringRes) {
        title = stringRes;
        return this;
    }

    public FeedBackDialog setDescription(int stringRes) {
        description = stringRes;
        return this;
    }

    public FeedBackDialog setReviewQuestion(int stringRes) {
        reviewQuestion = stringRes;
        return this;
    }

    public FeedBackDialog setPositiveFeedbackText(int stringRes) {
        positiveText = stringRes;
        return this;
    }

    public FeedBackDialog setPositiveFeedbackIcon(int drawableRes) {
        positiveIcon = drawableRes;
        return this;
    }

    public FeedBackDialog setNegativeFeedbackText(int stringRes) {
        negativeText = stringRes;
        return this;
    }

    public FeedBackDialog setNegativeFeedbackIcon(int drawableRes) {
        negativeIcon = drawableRes;
        return this;
    }

    public FeedBackDialog setAmbiguityFeedbackText(int stringRes) {
        ambiguityText = stringRes;
        return this;
    }

    public FeedBackDialog setAmbiguityFeedbackIcon(int drawableRes) {
        ambiguityIcon = drawableRes;
        return this;
    }

    public FeedBackDialog setOnReviewClickListener(FeedBackActionsListeners listener) {
        this.listener = listener;
        return this;
    }

    public FeedBackDialog show() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(pad, pad, pad, pad);
        header.setBackgroundColor(backgroundColor == 0 ? Color.GRAY : ContextCompat.getColor(context, backgroundColor));
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
            if (iconColor != 0) {
                drawable.setColorFilter(ContextCompat.getColor(context, iconColor), PorterDuff.Mode.SRC_IN);
            }
            iconView.setImageDrawable(drawable);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            iconView.setBackground(circle);
            iconView.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            header.addView(iconView, new LinearLayout.LayoutParams((int) (72 * dp), (int) (72 * dp)));
        }
        header.addView(text(title, 20, Color.WHITE, true));
        root.addView(header);

        root.addView(text(description, 15, Color.DKGRAY, false));
        root.addView(text(reviewQuestion, 16, Color.BLACK, true));

        LinearLayout answers = new LinearLayout(context);
        answers.setOrientation(LinearLayout.HORIZONTAL);
        answers.setPadding(pad / 2, 0, pad / 2, pad);
        answers.addView(answer(positiveText, positiveIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveFeedback(FeedBackDialog.this);
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        answers.addView(answer(negativeText, negativeIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeFeedback(FeedBackDialog.this);
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        answers.addView(answer(ambiguityText, ambiguityIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAmbiguityFeedback(FeedBackDialog.this);
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(answers);

        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancelListener(dialogInterface);
                }
            }
        });
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    private TextView text(int stringRes, int size, int color, boolean bold) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        if (stringRes != 0) {
            view.setText(stringRes);
        }
        view.setTextSize(size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    private TextView answer(int stringRes, int iconRes, View.OnClickListener onClick) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView view = text(stringRes, 14, Color.BLACK, false);
        if (iconRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, iconRes);
            drawable.setBounds(0, 0, (int) (48 * dp), (int) (48 * dp));
            view.setCompoundDrawables(null, drawable, null, null);
            view.setCompoundDrawablePadding((int) (4 * dp));
        }
        view.setClickable(true);
        view.setOnClickListener(onClick);
        return view;
    }
}
