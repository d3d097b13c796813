// Stand-in for the BubbleShowCase library: a PopupWindow bubble (rounded box in the given colour
// with the title, and an arrow pointing at the target view), placed below the target or above it
// when the target is in the lower half of the screen; a tap dismisses it.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BubbleShowCaseBuilder {

    private final Activity activity;
    private String title;
    private View targetView;
    private int backgroundColorRes;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** The bubble's colour as a colour resource id. */
    public BubbleShowCaseBuilder backgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    /**
     * Returns the PopupWindow it shows, whereas the library's show() returns a BubbleShowCase.
     */
    public PopupWindow show() {
        float dp = activity.getResources().getDisplayMetrics().density;
        int color = backgroundColorRes == 0 ? Color.BLUE : ContextCompat.getColor(activity, backgroundColorRes);
        int margin = (int) (8 * dp);
        int arrowWidth = (int) (16 * dp);
        int arrowHeight = (int) (10 * dp);

        View anchor = targetView != null ? targetView : activity.getWindow().getDecorView();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View root = activity.getWindow().getDecorView();
        int screenWidth = root.getWidth() > 0 ? root.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = root.getHeight() > 0 ? root.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        boolean above = location[1] + anchor.getHeight() / 2 > screenHeight / 2;

        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setPadding(2 * margin, 2 * margin, 2 * margin, 2 * margin);
        GradientDrawable box = new GradientDrawable();
        box.setColor(color);
        box.setCornerRadius(8 * dp);
        text.setBackground(box);

        Path path = new Path();
        if (above) {
            path.moveTo(0, 0);
            path.lineTo(arrowWidth, 0);
            path.lineTo(arrowWidth / 2f, arrowHeight);
        } else {
            path.moveTo(arrowWidth / 2f, 0);
            path.lineTo(arrowWidth, arrowHeight);
            path.lineTo(0, arrowHeight);
        }
        path.close();
        ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        triangle.getPaint().setColor(color);
        View arrow = new View(activity);
        arrow.setBackground(triangle);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        if (!above) {
            content.addView(arrow, arrowParams);
        }
        content.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (above) {
            content.addView(arrow, arrowParams);
        }

        content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth - 2 * margin, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int centerX = location[0] + anchor.getWidth() / 2;
        int x = Math.max(margin, Math.min(centerX - width / 2, screenWidth - width - margin));
        int y = above ? location[1] - height : location[1] + anchor.getHeight();
        arrowParams.leftMargin = Math.max(0, Math.min(centerX - x - arrowWidth / 2, width - arrowWidth));

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
        return popup;
    }
}
