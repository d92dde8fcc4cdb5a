// Stand-in for Tapadoo Alerter (not served here): the banner view Alerter shows: an optional icon
// and a text on a coloured band at the top of the window.
package com.tapadoo.alerter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner has only an optional icon and one text line, with no title view as in Alerter; it is
 * built in code, and a click or the hide timer removes it.
 */
public class Alert extends FrameLayout {
    private static final long DEFAULT_DURATION = 3000L;

    private final LinearLayout content;
    private final ImageView icon;
    private final TextView text;
    private long duration = DEFAULT_DURATION;
    private final Runnable hideRunnable = this::hide;

    public Alert(Context context) {
        super(context);
        int pad = dp(16);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setBackgroundColor(Color.parseColor("#FF5722"));
        setClickable(true);
        setOnClickListener(v -> hide());

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad + dp(24), pad, pad);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(32), dp(32));
        iconLp.setMarginEnd(pad);
        content.addView(icon, iconLp);

        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setVisibility(View.GONE);
        content.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    void setText(CharSequence value) {
        text.setText(value);
        text.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    void setContentGravity(int gravity) {
        text.setGravity(gravity);
        content.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    void setAlertBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    void setDuration(long milliseconds) {
        duration = milliseconds;
    }

    void startHideTimer() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, duration);
    }

    public TextView getText() {
        return text;
    }

    public ImageView getIcon() {
        return icon;
    }

    /** Takes the banner off the window. */
    public void hide() {
        removeCallbacks(hideRunnable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
