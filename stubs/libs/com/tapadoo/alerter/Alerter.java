// Stand-in for Tapadoo Alerter (not served here): shows a banner with a text (and an icon) across
// the top of an activity for three seconds; a tap dismisses it. create() clears the banners shown.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class Alerter {
    private final WeakReference<Activity> activityRef;
    private final Alert alert;

    private Alerter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        alert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }
        Alerter alerter = new Alerter(activity);
        clearCurrent(activity);
        return alerter;
    }

    /** Removes every banner shown on the activity. */
    public static void clearCurrent(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            View decor = activity.getWindow() != null ? activity.getWindow().peekDecorView() : null;
            if (decor instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) decor;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    if (child instanceof Alert) {
                        ((Alert) child).hide();
                    }
                }
            }
        });
    }

    public Alerter setText(CharSequence text) {
        alert.setText(text);
        return this;
    }

    public Alerter setText(int textResId) {
        Activity activity = activityRef.get();
        if (activity != null) {
            alert.setText(activity.getString(textResId));
        }
        return this;
    }

    public Alerter setContentGravity(int gravity) {
        alert.setContentGravity(gravity);
        return this;
    }

    public Alerter setIcon(Drawable drawable) {
        alert.setIcon(drawable);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        alert.setAlertBackgroundColor(alert.getContext().getColor(colorResId));
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        alert.setDuration(milliseconds);
        return this;
    }

    /** Adds the banner to the activity's window on the main thread; returns it. */
    public Alert show() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.getWindow() == null) {
                return;
            }
            View decor = activity.getWindow().getDecorView();
            if (decor instanceof ViewGroup && alert.getParent() == null) {
                ((ViewGroup) decor).addView(alert);
                alert.startHideTimer();
            }
        });
        return alert;
    }
}
